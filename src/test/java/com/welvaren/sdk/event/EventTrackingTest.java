/*
 * Checks MediaTracker and the AppsFlyer, Facebook, Firebase and Adjust trackers it drives, reading
 * the event names, values and currencies that each service's library class recorded. setUp clears
 * each tracker's static singleton or init flag by reflection and empties the recorded lists. It
 * then writes manifest meta-data: the AppsFlyer key and currency, plus range strings for level,
 * game-time, retention and role-login logging. It also backdates the install time by 30 hours.
 * Each test calls MediaTracker.init before logging, except the first, which proves nothing is sent
 * without init. The login and SDK tests also start the stub server so the login and registry paths
 * run.
 */
package com.welvaren.sdk.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginDialog;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.panel.view.BaseLoginView;
import com.welvaren.sdk.third.event.AnalyticsEventHandler;
import com.welvaren.sdk.third.google.GoogleEntry;
import com.welvaren.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** MediaTracker and each tracker it drives, as a game runs them, seen in the services' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
	static final long HOUR = 3600 * 1000L;
	Activity activity;
	final AppsFlyerLib af = AppsFlyerLib.getInstance();
	final List<String> firebase = FirebaseAnalytics.eventNames;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Trackers keep static state, so each is reset to its uninitialized value before every
		// test.
		reset(MediaTracker.class, "instance", null);
		reset(AdjustTracker.class, "instance", null);
		reset(FacebookEventLogger.class, "initialized", false);
		reset(WelvarenFirebaseAnalytics.class, "instance", null);
		reset(WelvarenMediaAppsflyer.class, "sIfAfInitialized", false);
		af.eventNames.clear();
		af.eventValues.clear();
		AppEventsLogger.events.clear();
		firebase.clear();
		FirebaseAnalytics.eventParams.clear();
		Adjust.trackedEvents.clear();
		// Empty remote config means no prediction events unless a test sets server values.
		FirebaseRemoteConfig.getInstance().setServerValues(Collections.<String, String>emptyMap());
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// Install time is 30 hours back, which the retention test expects to be reported as
		// "retention_1".
		info.firstInstallTime = System.currentTimeMillis() - 30 * HOUR;
		Bundle meta = new Bundle();
		// Meta-data keys and values alternate; the loop below stores them in pairs.
		String[] kv = {"com.welvaren.appsflyer.key", "af-key", "com.welvaren.appsflyer.currency", "USD", "level_log", "10-20",
				"game_time_log", "1-3", "preserve_log", "1-7", "role_login_log", "0-1"};
		for (int i = 0; i < kv.length; i += 2) meta.putString(kv[i], kv[i + 1]);
		info.applicationInfo.metaData = meta;
	}

	/**
	 * Writes a static field by reflection; the null target works only because the field is static.
	 */
	static void reset(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	static int count(List<String> names, String name) {
		return Collections.frequency(names, name);
	}

	static List<String> fbNames() {
		List<String> names = new ArrayList<String>();
		for (AppEventsLogger.Event e : AppEventsLogger.events) names.add(e.name);
		return names;
	}

	@Test
	public void trackersSendNothingBeforeInit() {
		AdjustTracker.getInstance().trackPurchase("4.99");
		FacebookEventLogger.getInstance().logEvent(activity, "x");
		WelvarenFirebaseAnalytics.getInstance().logCustomEvent("x");
		WelvarenMediaAppsflyer.getInstance().eventAFLog(activity, "x");
		assertTrue(Adjust.trackedEvents.isEmpty() && AppEventsLogger.events.isEmpty() && firebase.isEmpty() && af.eventNames.isEmpty());
	}

	@Test
	public void levelsOfTheQueueAndCustomEventsReachEachService() {
		MediaTracker tracker = MediaTracker.getInstance();
		tracker.init(activity);
		assertEquals("af-key", af.devKey);
		// Level 10 goes out as "level_10" to AppsFlyer and Facebook and as "level10" to Firebase.
		// Level 15 goes out nowhere under the "10-20" setting.
		tracker.logRoleLevel(activity, "10");
		tracker.logRoleLevel(activity, "15");
		assertEquals(1, count(af.eventNames, "level_10"));
		assertEquals("10", af.eventValues.get(af.eventNames.indexOf("level_10")).get("level_10"));
		assertTrue(count(fbNames(), "level_10") == 1 && !fbNames().contains("level_15"));
		assertTrue(firebase.contains("level10") && !firebase.contains("level15") && !af.eventNames.contains("level_15"));

		// The name reaches AppsFlyer and Facebook unchanged, while Firebase receives it with the
		// hyphen, underscore and space removed.
		tracker.logPreserveEvent(activity, "first_pay-done 1");
		assertEquals("first_pay-done 1", af.eventNames.get(af.eventNames.size() - 1));
		assertEquals("first_pay-done 1", fbNames().get(fbNames().size() - 1));
		assertEquals("firstpaydone1", firebase.get(firebase.size() - 1));
	}

	@Test
	public void gameTimeEventsFollowTheQueueMinutes() {
		MediaTracker tracker = MediaTracker.getInstance();
		tracker.init(activity);
		tracker.logGameTime(activity);
		// idleFor advances the looper clock and runs posts that fall due. At 59 s the 1-minute
		// event is absent, at 60 s it appears, and two more minutes bring the 3-minute event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(af.eventNames.contains("game_time_1minute"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(af.eventNames.contains("game_time_1minute") && fbNames().contains("game_time_1minute"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(af.eventNames.contains("game_time_3minute") && firebase.contains("gametime3minute"));
	}

	@Test
	public void retentionAndInstallAreSentOncePerRoleAndInstall() {
		MediaTracker tracker = MediaTracker.getInstance();
		tracker.init(activity);
		tracker.logRetention(activity);
		assertEquals(1, count(af.eventNames, "retention_1"));
		assertEquals(1, count(firebase, "retention1"));

		// The same role twice logs "0D_retained" once, and a new role logs it again.
		tracker.logRoleRetention(activity, "r1");
		tracker.logRoleRetention(activity, "r1");
		assertEquals(1, count(fbNames(), "0D_retained"));
		tracker.logRoleRetention(activity, "r2");
		assertEquals(2, count(af.eventNames, "0D_retained"));

		tracker.logInstall(activity);
		// A second install call sends nothing new to any service.
		tracker.logInstall(activity);
		assertEquals(1, count(af.eventNames, "own_install"));
		assertEquals(1, count(fbNames(), "own_install"));
		assertEquals(1, count(firebase, "own_install"));
	}

	@Test
	public void adjustSendsConfiguredTokensAndRevenue() {
		MediaTracker.getInstance().init(activity);
		MediaTracker.getInstance().logOpenGame(activity);
		// Only two Adjust events result: the open with "tok_open" and the purchase with "tok_pay".
		// trackRegister adds none under this setup.
		AdjustTracker.getInstance().trackPurchase("4.99");
		AdjustTracker.getInstance().trackRegister();
		assertEquals(2, Adjust.trackedEvents.size());
		AdjustEvent open = Adjust.trackedEvents.get(0), pay = Adjust.trackedEvents.get(1);
		assertEquals("tok_open", open.eventToken);
		assertTrue(open.callbackParameters.containsKey("openGame"));
		assertEquals("tok_pay", pay.eventToken);
		// The string "4.99" is parsed into the revenue, and the currency comes from the manifest's
		// "USD".
		assertEquals(4.99, pay.revenue, 0);
		assertEquals("USD", pay.currency);
		assertTrue(af.eventNames.contains("Launch") && firebase.contains("app_open"));
	}

	@Test
	public void facebookLogsPurchaseInTheManifestCurrency() {
		MediaTracker.getInstance().init(activity);
		FacebookEventLogger.getInstance().logPurchase2(activity, "4.99");
		AppEventsLogger.Event pay = AppEventsLogger.events.get(AppEventsLogger.events.size() - 1);
		assertEquals("fb_mobile_purchase", pay.name);
		assertEquals(4.99, pay.amount.doubleValue(), 1e-9);
		assertEquals("USD", pay.currency);
	}

	@Test
	public void firebaseLogsPurchaseAndPredictionsOfRemoteConfig() {
		// Only the key whose value is "true" produces a "_result" event; "false" and "maybe"
		// produce none.
		FirebaseRemoteConfig.getInstance().setServerValues(Map.of("buyer", "true", "churn", "false", "odd", "maybe"));
		MediaTracker.getInstance().init(activity);
		assertTrue(firebase.contains("buyer_result") && !firebase.contains("churn_result") && !firebase.contains("odd_result"));
		WelvarenFirebaseAnalytics.getInstance().logPurchase("4.99");
		// eventParams runs index-aligned with the names list, so the last "Purchase" index finds
		// its bundle.
		Bundle pay = FirebaseAnalytics.eventParams.get(firebase.lastIndexOf("Purchase"));
		assertEquals(4.99, pay.getDouble("value"), 0);
		assertEquals("USD", pay.getString("currency"));
	}

	@Test
	public void appsflyerSendsPurchaseInTheManifestCurrency() {
		MediaTracker.getInstance().init(activity);
		WelvarenMediaAppsflyer appsflyer = WelvarenMediaAppsflyer.getInstance();
		appsflyer.purchaseEvent(activity, "4.99");
		Map<String, Object> pay = af.eventValues.get(af.eventNames.lastIndexOf("af_purchase"));
		// AppsFlyer receives the revenue as the original string, not a number.
		assertEquals("4.99", pay.get("af_revenue"));
		assertEquals("USD", pay.get("af_currency"));
	}

	/** Logs in (or registers) from the login panel's controls and waits for the game's listener. */
	static void panelLogin(boolean register, String name, String password) throws Exception {
		SdkTestSupport.LoginListener listener = new SdkTestSupport.LoginListener();
		// Auto login is turned off so the login dialog shows its panel instead of logging in
		// silently.
		LoginManager.getInstance().setAutoLogin(false);
		WelvarenSDK.getInstance().login(listener);
		BaseLoginView panel = ((LoginDialog) ShadowDialog.getLatestDialog()).getMainView();
		if (register) control(panel, "registerTab").performClick();
		panel.usernameField.input.setText(name);
		panel.passwordField.input.setText(password);
		control(panel, "loginButton").performClick();
		SdkTestSupport.waitFor(() -> listener.got != null);
	}

	/**
	 * Reads a private view field of the panel by name so the test can click the real control.
	 */
	static View control(BaseLoginView panel, String name) throws Exception {
		Field f = BaseLoginView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (View) f.get(panel);
	}

	@Test
	public void createRoleIsSentOnceToANewlyRegisteredAccountAndNotToAnExistingOne() throws Exception {
		StubServer server = SdkTestSupport.startServer();
		server.passwords.put("alice@mail.com", "secret1");
		server.uids.put("alice@mail.com", "501");
		WelvarenSDK.getInstance().init(activity, "demo_client", "key", "4");
		MediaTracker.getInstance().init(activity);
		WelvarenMediaAppsflyer appsflyer = WelvarenMediaAppsflyer.getInstance();
		panelLogin(false, "alice@mail.com", "secret1");
		// An existing account logging in sends no "Create role". After registering a new one, two
		// calls send it only once.
		appsflyer.createRoleEvent(activity);
		assertFalse(af.eventNames.contains("Create role"));
		panelLogin(true, "carol@mail.com", "secret3");
		appsflyer.createRoleEvent(activity);
		appsflyer.createRoleEvent(activity);
		server.stop();
		assertEquals(1, count(af.eventNames, "Create role"));
	}

	@Test
	public void afterSdkInitGoogleEventsGoThroughTheRegistryAndAppsflyerStaysOn() {
		StubServer server = SdkTestSupport.startServer();
		FirebaseRemoteConfig.getInstance().setServerValues(Map.of("payer", "true"));
		WelvarenSDK.getInstance().init(activity, "cid", "key", "asia");
		MediaTracker.getInstance().init(activity);
		// After SDK init, Google events go through the event handler from GoogleEntry. The test
		// expects them in Firebase with the same naming as MediaTracker's, the purchase in the
		// manifest currency, and AppsFlyer's retention event still sent.
		AnalyticsEventHandler events = GoogleEntry.getInstance().getEventHandler();
		events.onLevelUp(activity, "20");
		events.onPurchase(activity, "4.99", "o1");
		events.onCustomEvent(activity, "first_pay-done 1");
		server.stop();
		assertTrue(firebase.contains("payer_result") && firebase.contains("level20") && firebase.contains("firstpaydone1"));
		assertEquals("USD", FirebaseAnalytics.eventParams.get(firebase.lastIndexOf("Purchase")).getString("currency"));
		assertTrue(af.eventNames.contains("retention_1"));
	}
}
