/*
 * Drives the login panel as a player would, through BaseLoginView's fields and buttons, against
 * the stub server seeded with two email accounts (uids 501 and 502). openPanel turns auto-login
 * off and calls login, panel finds the showing LoginDialog, and submit types name and password,
 * clicks login and waits for the listener. Saved accounts live in LoginManager's AccountStore,
 * which setUp and tearDown empty so each test starts with none. assertMessage consumes each alert
 * it checks by resetting ShadowAlertDialog.
 */
package com.welvaren.sdk.base.login.panel.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.AccountStore;
import com.welvaren.sdk.base.login.LoginDialog;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Start, account login, register, guest login, auto-login and saved accounts, as a game runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
	StubServer server;
	/**
	 * openPanel and submit reset got to null before each wait.
	 */
	final SdkTestSupport.LoginListener listener = new SdkTestSupport.LoginListener();

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		server.passwords.put("alice@mail.com", "secret1");
		server.uids.put("alice@mail.com", "501");
		server.passwords.put("bob@mail.com", "secret2");
		server.uids.put("bob@mail.com", "502");
		// Cleared so the first test can see start-up set it again.
		LoginManager.showPraiseGuide = false;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WelvarenSDK.getInstance().init(activity, "demo_client", "demo_key", "4");
		// The store outlives a test, so it is emptied before each one.
		clearAccounts();
	}

	@After
	public void tearDown() {
		for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		// Lets the dismissals' callbacks run before the server stops.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		clearAccounts();
	}

	static void clearAccounts() {
		AccountStore store = LoginManager.getInstance().getAccountStore();
		// getAccounts gives untyped elements, so each is cast to UserRecord.
		for (Object u : store.getAccounts()) store.deleteAccount((UserRecord) u);
	}

	static BaseLoginView panel() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only a showing LoginDialog counts, so null after a login means the panel closed.
			if (d instanceof LoginDialog && d.isShowing()) return ((LoginDialog) d).getMainView();
		}
		return null;
	}

	BaseLoginView openPanel() {
		listener.got = null;
		// Auto-login off makes login open the panel even when an account is saved.
		LoginManager.getInstance().setAutoLogin(false);
		WelvarenSDK.getInstance().login(listener);
		return panel();
	}

	Bundle submit(BaseLoginView p, String name, String password) {
		listener.got = null;
		p.usernameField.input.setText(name);
		p.passwordField.input.setText(password);
		p.loginButton.performClick();
		// Waits for onComplete over HTTP; the returned Bundle holds uid and token.
		SdkTestSupport.waitFor(() -> listener.got != null);
		return listener.got;
	}

	static void assertMessage(String text) {
		// Waits for any alert, checks its text, then resets the shadow so the next call waits for
		// a new alert.
		SdkTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.reset();
	}

	@Test
	public void startAppliesGameConfigAndAccountLoginSavesTheAccount() {
		// Start-up applies the game config asynchronously; showPraiseGuide turning true shows it
		// arrived.
		SdkTestSupport.waitFor(() -> LoginManager.showPraiseGuide);
		Bundle b = submit(openPanel(), "alice@mail.com", "secret1");
		assertEquals("501", b.getString("uid"));
		// The token is one the server issued for uid 501.
		assertEquals("501", server.tokens.get(b.getString("token")));
		assertNull(panel());
		// A successful login is saved in SLOT_LAST with its name and token.
		UserRecord last = LoginManager.getInstance().getAccountStore().getAccount(AccountStore.SLOT_LAST);
		assertEquals("alice@mail.com", last.userName);
		assertEquals(b.getString("token"), last.token);
	}

	@Test
	public void startWithoutAChannelIdInTheMetaData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("com.welvaren.channelId");
		// Clearing the DeviceInfo singleton makes init build it again from the changed meta-data.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
		WelvarenSDK.getInstance().init(activity, "demo_client", "demo_key", "4");
		// A missing channelId entry gives an empty string, not null.
		assertEquals("", DeviceInfo.getInstance(activity).channelId);
		// Cleared again so later tests rebuild it with the meta-data present.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
	}

	@Test
	public void loginChecksAndWrongPasswordShowTheirMessages() {
		BaseLoginView p = openPanel();
		// With the agreement unticked, login stops at the agreement message.
		p.agreementToggle.performClick();
		p.usernameField.input.setText("alice@mail.com");
		p.passwordField.input.setText("secret1");
		p.loginButton.performClick();
		assertMessage(Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
		p.agreementToggle.performClick();
		// Empty name, empty password, and a 5-character password against the 6-32 rule, each with
		// its message.
		String[][] cases = {{"", "secret1", "請輸入用戶名或郵箱"}, {"alice@mail.com", "", "請輸入密碼"}, {"alice@mail.com", "12345", "請輸入6-32位密碼"}};
		for (String[] c : cases) {
			p.usernameField.input.setText(c[0]);
			p.passwordField.input.setText(c[1]);
			p.loginButton.performClick();
			assertMessage(Localizer.translate(c[2]));
		}
		// None of these checks reached the server.
		assertNull(server.lastRequests.get("user/entry/login"));
		p.passwordField.input.setText("secret9");
		p.loginButton.performClick();
		// A wrong password shows the server's own text, and the button is enabled again.
		assertMessage("wrong password");
		assertNull(listener.got);
		assertTrue(p.loginButton.isEnabled());
	}

	@Test
	public void registerCreatesTheAccountAndLogsIn() {
		BaseLoginView p = openPanel();
		// The register tab turns the same button into registration.
		p.registerTab.performClick();
		Bundle b = submit(p, "carol@mail.com", "secret3");
		// The server stored the new account, and the login came back with its uid.
		assertEquals("secret3", server.passwords.get("carol@mail.com"));
		assertEquals(server.uids.get("carol@mail.com"), b.getString("uid"));
		p = openPanel();
		p.registerTab.performClick();
		p.usernameField.input.setText("carol@mail.com");
		p.passwordField.input.setText("secret3");
		// Registering a name that exists shows a toast and keeps the typed name with the button
		// enabled.
		p.loginButton.performClick();
		SdkTestSupport.waitFor(() -> Localizer.translate("您可以：").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("carol@mail.com", p.usernameField.input.getText().toString());
		assertTrue(p.loginButton.isEnabled());
	}

	@Test
	public void guestLoginAndItsNetworkFailure() {
		openPanel().guestTrialText.performClick();
		SdkTestSupport.waitFor(() -> listener.got != null);
		// The guest request sends the device id, and the server keyed the guest account as
		// "guest_" plus that id.
		String device = server.lastRequests.get("user/entry/direct_login").get("device_id");
		assertEquals(server.uids.get("guest_" + device), listener.got.getString("uid"));
		BaseLoginView p = openPanel();
		// A reply with code 0 but no user data ends in the guest-failure toast.
		server.route("user/entry/direct_login", q -> "{\"code\":0}");
		p.guestTrialText.performClick();
		SdkTestSupport.waitFor(() -> Localizer.localize("遊客登入失敗").equals(ShadowToast.getTextOfLatestToast()));
		// With the server stopped, the request fails with the network-error toast and no login.
		server.stop();
		p.guestTrialText.performClick();
		SdkTestSupport.waitFor(() -> Localizer.localize("網絡錯誤").equals(ShadowToast.getTextOfLatestToast()));
		assertNull(listener.got);
		assertTrue(p.loginButton.isEnabled());
	}

	@Test
	public void guestSecurityCheckContinuesAfterTheMailIsVerified() {
		openPanel().guestTrialText.performClick();
		SdkTestSupport.waitFor(() -> listener.got != null);
		String uid = listener.got.getString("uid");
		// The guest path also stops at the security-check alert and goes on after the mail is
		// verified.
		server.securityChecks.add(uid);
		openPanel().guestTrialText.performClick();
		SdkTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "A verification mail was sent to your mailbox".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SdkTestSupport.waitFor(() -> listener.got != null);
		assertEquals(uid, listener.got.getString("uid"));
		assertTrue(server.securityChecks.isEmpty());
	}

	@Test
	public void clearIconClearsTheNameAndFiveTapsShowTheDeviceInfo() {
		BaseLoginView p = openPanel();
		// Each tap of the clear icon empties the field.
		for (int i = 0; i < 5; i++) {
			p.usernameField.input.setText("alice@mail.com");
			p.usernameField.clearIcon.performClick();
			assertEquals("", p.usernameField.input.getText().toString());
		}
		// The fifth tap shows an alert with the device info.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no device info shown", shown);
		String info = String.valueOf(shadowOf(shown).getMessage());
		assertTrue(info, info.startsWith("base: ") && info.contains("\nclientId: demo_client\n"));
	}

	@Test
	public void autoLoginUsesTheSavedAccountOrOpensThePanelFilled() {
		Bundle first = submit(openPanel(), "alice@mail.com", "secret1");
		listener.got = null;
		// With auto-login on and alice saved, login shows no panel and logs in by token_login with
		// the saved token.
		LoginManager.getInstance().setAutoLogin(true);
		WelvarenSDK.getInstance().login(listener);
		assertNull(panel());
		SdkTestSupport.waitFor(() -> listener.got != null);
		assertEquals("501", listener.got.getString("uid"));
		assertEquals(first.getString("token"), server.lastRequests.get("user/entry/token_login").get("oauth_token"));
		// Once the server forgets the token, auto-login fails and the panel opens with the saved
		// name filled in.
		server.tokens.clear();
		listener.got = null;
		WelvarenSDK.getInstance().login(listener);
		SdkTestSupport.waitFor(() -> panel() != null);
		assertEquals("alice@mail.com", panel().usernameField.input.getText().toString());
		assertNull(listener.got);
	}

	@Test
	public void savedAccountsFillLogInByRecordAndDelete() {
		submit(openPanel(), "alice@mail.com", "secret1");
		submit(openPanel(), "bob@mail.com", "secret2");
		BaseLoginView p = openPanel();
		// Rows run from the latest login: bob at 0, alice at 1.
		assertEquals(2, p.historyAdapter.getCount());
		View row = p.historyAdapter.getView(1, null, p.historyList);
		row.performClick();
		assertEquals("alice@mail.com", p.usernameField.input.getText().toString());
		// A picked record fills maskText, not a password, and logging in sends the saved name with
		// token_login.
		assertEquals(p.maskText, p.passwordField.input.getText().toString());
		p.loginButton.performClick();
		SdkTestSupport.waitFor(() -> listener.got != null);
		assertEquals("501", listener.got.getString("uid"));
		assertEquals("alice@mail.com", server.lastRequests.get("user/entry/token_login").get("username"));
		// Alice's record login moved her back to row 0.
		p = openPanel();
		((UserItemHolder) p.historyAdapter.getView(0, null, p.historyList).getTag()).deleteButton.performClick();
		// Deleting asks for confirmation; the positive button removes the account.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountStore store = LoginManager.getInstance().getAccountStore();
		// Only bob remains in the store and in the list.
		assertEquals(1, store.getAccounts().size());
		assertEquals("bob@mail.com", ((UserRecord) store.getAccounts().get(0)).userName);
		assertEquals(1, p.historyAdapter.getCount());
		// The adapter counts userList, so null gives 0.
		p.userList = null;
		assertEquals(0, p.historyAdapter.getCount());
	}

	@Test
	public void aTypedPasswordLogsInAfterARefusedRecordLogin() {
		submit(openPanel(), "alice@mail.com", "secret1");
		// The saved token is forgotten, so the record login is refused with an expiry toast.
		server.tokens.clear();
		BaseLoginView p = openPanel();
		p.historyAdapter.getView(0, null, p.historyList).performClick();
		p.loginButton.performClick();
		SdkTestSupport.waitFor(() -> "login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
		// Typing the password on the same panel then logs in.
		assertEquals("501", submit(p, "alice@mail.com", "secret1").getString("uid"));
	}
}
