/*
 * Exercises the paths around a password login against the stub server: forgotten password, the
 * mailed security check, the account-limit warning with UserLimitChecker, and the region picker.
 * setUp seeds user alice with uid 501, resets LoginManager's static fail count and dialog, and
 * starts the SDK for region "4". panelLogin drives loginWithPassword directly and awaitAlert waits
 * until either the login completes or a new, non-loading alert appears. Alerts and toasts are
 * looked up through Robolectric's shadow registries, and tearDown dismisses every dialog still
 * shown.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaren.net.WelvarenLanguage;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.changeregion.ChangeRegionManager;
import com.welvaren.sdk.base.login.limit.LimitAction;
import com.welvaren.sdk.base.login.limit.UserLimitChecker;
import com.welvaren.sdk.base.login.limit.UserLimitInfo;
import com.welvaren.sdk.base.login.limit.UserLimitListener;
import com.welvaren.sdk.util.common.DateUtil;
import com.welvaren.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Around login: forgotten password, security check (206), account limit and region change. */
@RunWith(RobolectricTestRunner.class)
public class AroundLoginTest {
	StubServer server;
	Activity activity;
	LoginManager lm;
	/**
	 * got stays null until a login completes; tests set it back to null to await the next one.
	 */
	final SdkTestSupport.LoginListener listener = new SdkTestSupport.LoginListener();

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		server.passwords.put("alice", "secret1");
		server.uids.put("alice", "501");
		// These statics survive between tests; resetting them starts each test with no failures
		// and no open panel.
		LoginManager.loginFailCount = 0;
		LoginManager.loginDialog = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		WelvarenSDK.getInstance().init(activity, "demo_client", "demo_key", "4");
		lm = LoginManager.getInstance();
		lm.loginStep = 0;
		// Channel "1" takes the forgotten-password path that opens a page; the first test switches
		// to "hw1-hk" for the mail path.
		LoginManager.deviceInfo.channelId = "1";
	}

	@After
	public void tearDown() {
		for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		server.stop();
	}

	/** Opens the panel as a game does, and logs in from it with name and password. */
	AlertDialog panelLogin(String name, String password) {
		// Lets UI work posted by an earlier step finish before the panel is checked.
		shadowOf(Looper.getMainLooper()).idle();
		if (LoginManager.loginDialog == null) {
			// With auto-login off, login opens the panel instead of logging in with a saved token.
			lm.setAutoLogin(false);
			WelvarenSDK.getInstance().login(listener);
		}
		// The field is filled as a player would; loginWithPassword receives name and password
		// directly.
		lm.loginViewHolder.getView().usernameField.editText.setText(name);
		// The alert shown before the call is kept so awaitAlert can tell the new one apart.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		lm.loginWithPassword(null, 1, name, password);
		return awaitAlert(before);
	}

	/** The next alert (not the loading one) after before, or the latest once the login is done. */
	AlertDialog awaitAlert(AlertDialog before) {
		// ProgressDialog extends AlertDialog, so the loading spinner is excluded or it would end
		// the wait at once.
		SdkTestSupport.waitFor(() -> listener.got != null || (ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		// If the login completed without an alert, this can be the same alert as before.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static AlertDialog alert(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return (AlertDialog) d;
		return null;
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the button's handler posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitToast(String text) {
		SdkTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static <T extends View> T find(View v, Class<T> type, String text) {
		// A null text matches any view of the type; with a text, the type must be a TextView or
		// the cast fails.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
		// Depth-first search; the first match in child order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null) return found;
		}
		return null;
	}

	static String latestPageUrl() {
		// The URL last loaded by the WebView inside the latest dialog.
		return shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
	}

	@Test
	public void forgottenPasswordOpensPageOrSendsResetMail() {
		// A wrong password brings up an alert whose neutral button is the forgotten-password
		// choice; on channel "1" it opens the find_by_email page.
		click(panelLogin("alice", "wrong"), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(server.baseUrl() + "user/ucenter/find_by_email", latestPageUrl());

		// On channel "hw1-hk" the same button sends a reset mail for the name instead and toasts
		// success.
		LoginManager.deviceInfo.channelId = "hw1-hk";
		click(panelLogin("alice", "wrong"), AlertDialog.BUTTON_NEUTRAL);
		waitToast(Localizer.translate("郵件發送成功"));
		assertEquals("alice", server.lastRequests.get("user/ucenter/send_reset_mail").get("username"));

		// For an unknown name the server's error text is put in front of the localized failure
		// toast.
		click(panelLogin("bob", "wrong"), AlertDialog.BUTTON_NEUTRAL);
		waitToast("account does not exist" + Localizer.translate("郵件發送失敗"));
	}

	@Test
	public void securityCheckContinuesAfterTheMailIsVerified() {
		// Uid 501 now needs a security check, so even a correct password stops at the mail alert.
		server.securityChecks.add("501");
		AlertDialog check = panelLogin("alice", "secret1");
		assertEquals("A verification mail was sent to your mailbox", shadowOf(check).getMessage().toString());
		// No login is delivered while the check is pending.
		assertNull(listener.got);
		// Confirming asks again; the server drops 501 from securityChecks once verified and the
		// login completes.
		click(check, AlertDialog.BUTTON_POSITIVE);
		SdkTestSupport.waitFor(() -> listener.got != null);
		assertEquals("501", listener.got.getString("uid"));
		assertTrue(server.securityChecks.isEmpty());
	}

	@Test
	public void resetMailAfterAnExpiredCheckIsSent() {
		server.passwords.put("bob", "secret2");
		server.uids.put("bob", "502");
		server.securityChecks.add("501");
		LoginManager.deviceInfo.channelId = "hw1-hk";
		AlertDialog check = panelLogin("alice", "secret1");
		// With its token forgotten, the pending check can only expire.
		server.tokens.clear();
		click(check, AlertDialog.BUTTON_POSITIVE);
		waitToast(Localizer.translate("驗證過期，請重新登錄"));
		// After an expired check the reset mail still goes out, and for the newly typed name, bob.
		click(panelLogin("bob", "wrong"), AlertDialog.BUTTON_NEUTRAL);
		waitToast(Localizer.translate("郵件發送成功"));
		assertEquals("bob", server.lastRequests.get("user/ucenter/send_reset_mail").get("username"));
	}

	@Test
	public void securityCheckExpiredOrCancelled() {
		server.securityChecks.add("501");
		AlertDialog check = panelLogin("alice", "secret1");
		server.tokens.clear();
		click(check, AlertDialog.BUTTON_POSITIVE);
		waitToast(Localizer.translate("驗證過期，請重新登錄"));

		// 501 is still in securityChecks, so the check alert comes again; its negative button
		// cancels.
		click(panelLogin("alice", "secret1"), AlertDialog.BUTTON_NEGATIVE);
		waitToast(Localizer.translate("取消登錄"));
		// Cancelling clears the pending request and delivers no login.
		assertNull(lm.currentRequest);
		assertNull(listener.got);

		// A guest login completes first; its uid is then put under a security check.
		lm.openQuickLogin();
		SdkTestSupport.waitFor(() -> listener.got != null);
		server.securityChecks.add(listener.got.getString("uid"));
		listener.got = null;
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		lm.openQuickLogin();
		// The second guest login stops at the check alert, and cancelling there shows a different
		// toast.
		click(awaitAlert(before), AlertDialog.BUTTON_NEGATIVE);
		waitToast(Localizer.localize("登錄取消"));
		assertNull(listener.got);
	}

	@Test
	public void limitedAccountIsWarnedAndLoginGoesOn() {
		// A forbid limit for uid 501, with punished_start in epoch seconds.
		Map<String, String> limit = new HashMap<String, String>();
		limit.put("id", "42");
		limit.put("status", "forbid");
		limit.put("punished_start", "1700000000");
		server.limits.put("501", limit);
		AlertDialog warning = panelLogin("alice", "secret1");
		String msg = shadowOf(warning).getMessage().toString();
		// The warning shows the start time as DateUtil formats it and ends with the limit's id.
		assertTrue(msg, msg.contains(DateUtil.formatTime("1700000000")) && msg.endsWith("id:42"));
		assertNull(listener.got);
		// Confirming lets the login go on and opens the add_question help page.
		click(warning, AlertDialog.BUTTON_POSITIVE);
		assertEquals("501", listener.got.getString("uid"));
		assertTrue(latestPageUrl().startsWith(server.baseUrl() + "help/question/add_question?"));

		listener.got = null;
		server.limits.clear();
		// With no limit the login completes without a warning.
		panelLogin("alice", "secret1");
		assertEquals("501", listener.got.getString("uid"));

		limit.put("status", "warm");
		server.limits.put("501", limit);
		// With status "warm", a PAY check still ends in onNormal.
		assertEquals("normal", limitOutcome(LimitAction.PAY));
	}

	/** Checks uid 501's limit for the action; gives the listener method it called. */
	String limitOutcome(LimitAction mode) {
		// A one-element array lets the anonymous listener hand its result to the waiting lambda.
		final String[] outcome = new String[1];
		UserLimitChecker.checkLimit(activity, "501", mode, new UserLimitListener() {
			public void onLimit(UserLimitInfo info, String m) { outcome[0] = "limit"; }
			public void onNormal() { outcome[0] = "normal"; }
			public void onWarm() { outcome[0] = "warm"; }
		});
		SdkTestSupport.waitFor(() -> outcome[0] != null);
		return outcome[0];
	}

	@Test
	public void limitCheckWithoutListenerOpensTheHelpPageAndAnEmptyAnswerIsNormal() {
		Map<String, String> limit = new HashMap<String, String>();
		limit.put("status", "forbid");
		limit.put("punished_start", "1700000000");
		server.limits.put("501", limit);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// With no listener the checker shows its own alert, and confirming opens the help page.
		UserLimitChecker.checkLimit(activity, "501", LimitAction.LOGIN, null);
		click(awaitAlert(before), AlertDialog.BUTTON_POSITIVE);
		assertTrue(latestPageUrl().startsWith(server.baseUrl() + "help/question/add_question?"));

		// An empty body from check_user_pay counts as normal.
		server.route("api/user/check_user_pay", p -> "");
		assertEquals("normal", limitOutcome(LimitAction.LOGIN));
	}

	@Test
	public void regionPickerStoresAnotherRegionAndRestarts() {
		// sdkType "aof" is read when the SDK is started again below.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("com.welvaren.sdkType", "aof");
		WelvarenSDK.getInstance().init(activity, "demo_client", "demo_key", "4");
		WelvarenSDK.getInstance().login(listener);
		View tab = find(LoginManager.loginDialog.getWindow().getDecorView(), TextView.class, Localizer.getText("會員註冊"));
		// A touch held down with no release, then a second of looper time, opens the region picker
		// from the register tab.
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Dialog picker = ShadowDialog.getLatestDialog();
		View root = picker.getWindow().getDecorView();
		// The picker marks the current region's row as current.
		assertNotNull(find(root, TextView.class, Localizer.localize("亞服(當前)")));
		((ViewGroup) find(root, TextView.class, Localizer.localize("歐美非服")).getParent()).getChildAt(0).performClick();
		// Confirming another region stores "europe", finishes the Activity, kills the process and
		// closes the picker.
		find(root, TextView.class, Localizer.localize("確    認")).performClick();
		assertEquals("europe", WelvarenLanguage.getSpLocation(activity));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(picker.isShowing());

		// The kill record is cleared so the later no-restart checks start fresh.
		ShadowProcess.clearKilledProcesses();
		// With two failures already counted, one more wrong password brings the switch-region
		// prompt.
		LoginManager.loginFailCount = 2;
		LoginManager.loginDialog = null;
		panelLogin("alice", "wrong");
		click(alert(Localizer.localize("多次登錄失敗，您的帳號可能屬於其他大區，是否切換大區？")), AlertDialog.BUTTON_POSITIVE);
		picker = ShadowDialog.getLatestDialog();
		root = picker.getWindow().getDecorView();
		// The stored region is now the current one, and confirming it neither restarts nor leaves
		// the picker open.
		assertNotNull(find(root, TextView.class, Localizer.localize("歐美非服(當前)")));
		find(root, TextView.class, Localizer.localize("確    認")).performClick();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()) || picker.isShowing());

		// Pass 0 leaves through the view with id 0x6000005, pass 1 through the cancel text; both
		// close the picker after choosing another row.
		for (int control = 0; control < 2; control++) {
			picker = ChangeRegionManager.showRegionSelect(activity);
			root = picker.getWindow().getDecorView();
			((ViewGroup) find(root, TextView.class, Localizer.localize("亞服")).getParent()).getChildAt(0).performClick();
			(control == 0 ? root.findViewById(0x6000005) : find(root, TextView.class, Localizer.localize("取    消"))).performClick();
			assertFalse(picker.isShowing());
			// Leaving without confirming keeps "europe".
			assertEquals("europe", WelvarenLanguage.getSpLocation(activity));
		}
		// Neither way out killed the process.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
