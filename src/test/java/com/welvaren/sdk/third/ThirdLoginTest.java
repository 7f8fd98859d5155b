/*
 * Tests the login panel's provider buttons and each provider entry: Google, VK, Facebook, Apple
 * and Huawei. A test sets app meta-data and ThirdConfigManager info, starts the SDK, which opens
 * the panel, and clicks a button read by reflection. It then feeds the provider's activity result
 * or callback and waits for the listener to receive the uid the server linked to that account.
 * setUp resets static provider state (Play Services status, the FN SDK auth code and each
 * provider's config), which would otherwise outlive a test. tearDown dismisses dialogs and drains
 * the main looper before stopping the server.
 */
package com.welvaren.sdk.third;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.welvaren.net.info.ThirdConfigManager;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.panel.LoginPanelHolder;
import com.welvaren.sdk.third.fb.FacebookEntry;
import com.welvaren.sdk.third.google.GoogleEntry;
import com.welvaren.sdk.third.huawei.HuaWeiEntry;
import com.welvaren.sdk.third.vk.VkEntry;
import com.welvaren.stub.server.StubServer;
import com.welvaren.stub.server.VkRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** The provider registry, the panel's provider buttons and each third-party login, as a game runs them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
	/**
	 * Passed untranslated to Localizer.translate to get the expected failure toast.
	 */
	static final String FAILED = "登入失敗，請重新登入";
	StubServer server;
	Activity activity;
	/**
	 * Its got bundle is set when a login finishes; waitForLogin polls it.
	 */
	final SdkTestSupport.LoginListener listener = new SdkTestSupport.LoginListener();

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Status 0 keeps Google sign-in on its Play Services path;
		// googleUsesAppAuthWithoutPlayServices sets 1.
		GoogleApiAvailability.setStatus(0);
		SsjjFNSDK.setSignedInAuthCode(null);
		LoginManager.showPraiseGuide = false;
		// Clears each provider's game config; a test that needs one sets it before start.
		for (String sdk : new String[]{"google", "vk", "facebook", "apple", "huawei"}) ThirdConfigManager.setInfo(sdk, (Map) null);
	}

	@After
	public void tearDown() {
		// Dismissing and idling lets posted UI work finish before the server goes away.
		for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	void meta(String... keyValues) {
		// Writes key and value pairs into the app's meta-data; it must run before start for the
		// SDK to read them, and an odd count throws.
		Bundle data = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
	}

	/** Starts the SDK and opens the login panel (its agreement starts ticked). */
	void start(String clientId, String region) throws Exception {
		WelvarenSDK.getInstance().init(activity, clientId, "key", region);
		// Auto login is off, so login shows the panel.
		LoginManager.getInstance().setAutoLogin(false);
		WelvarenSDK.getInstance().login(listener);
		// Runs posted work so the panel and its buttons exist.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View button(String name) throws Exception {
		// Reads the private panel holder from LoginManager, then the named button field from its
		// view.
		Object view = ((LoginPanelHolder) field(LoginManager.getInstance(), "loginViewHolder")).getView();
		return (View) field(view, name);
	}

	static Object field(Object o, String name) throws Exception {
		// Looks in the class and then each superclass; only at Object is NoSuchFieldException
		// rethrown.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
		}
	}

	ShadowActivity.IntentForResult clicked(String name) throws Exception {
		button(name).performClick();
		// Removes the intent it returns, so each click is matched with its own intent.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	void waitForLogin(String linkedName) {
		SdkTestSupport.waitFor(() -> listener.got != null);
		// The server keys linked uids by provider and account, e.g. "google_g-alice".
		assertEquals(server.uids.get(linkedName), listener.got.getString("uid"));
	}

	@Test
	public void googleLoginFromThePanelAndItsFailure() throws Exception {
		start("cid", "4");
		ShadowActivity.IntentForResult signIn = clicked("googleButton");
		assertEquals(43999, signIn.requestCode);
		// A cancelled result gives the failure toast only after the main looper runs.
		GoogleEntry.getInstance().onActivityResult(43999, Activity.RESULT_CANCELED, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Localizer.translate(FAILED), ShadowToast.getTextOfLatestToast());
		GoogleEntry.getInstance().onActivityResult(43999, Activity.RESULT_OK, new Intent().putExtra("idToken", "g-alice"));
		waitForLogin("google_g-alice");
		assertEquals("g-alice", server.lastRequests.get("user/entry/third_login").get("token"));
	}

	@Test
	public void googleUsesAppAuthWithoutPlayServices() throws Exception {
		// With status 1, an installed app that handles http and https view intents, and the client
		// id and endpoint in meta-data, the button starts request 43998 instead of 43999.
		GoogleApiAvailability.setStatus(1);
		PackageInfo browser = new PackageInfo();
		browser.packageName = "org.example.browser";
		browser.signatures = new Signature[]{new Signature("00")};
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.installPackage(browser);
		ComponentName page = new ComponentName(browser.packageName, "Page");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		pm.addActivityIfNotPresent(page);
		pm.addIntentFilterForActivity(page, filter);
		meta("com.welvaren.google.android.oauthclientid", "cid.apps", "com.welvaren.google.authendpoint", "http://127.0.0.1/auth");
		start("cid", "4");
		assertEquals(43998, clicked("googleButton").requestCode);
	}

	@Test
	public void vkLoginFromThePanelAfterACancelledSocialSignIn() throws Exception {
		start("cid", "7");
		// Logged out, getUserInfo must start VK sign-in; cancelling it leaves the panel's VK
		// button visible.
		com.vk.sdk.VKSdk.logout();
		VkEntry.getInstance().getUserInfo(activity, "77", null);
		assertEquals(com.vk.sdk.VKSdk.LOGIN_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		VkEntry.getInstance().onActivityResult(com.vk.sdk.VKSdk.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
		assertEquals(View.VISIBLE, button("vkButton").getVisibility());
		Intent signIn = clicked("vkButton").intent;
		assertEquals("com.vk.sdk.action.LOGIN", signIn.getAction());
		// Issues a token for user 77 that the server's VK routes accept.
		String token = VkRoutes.of(server).issueToken(77);
		VkEntry.getInstance().onActivityResult(com.vk.sdk.VKSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("access_token", token).putExtra("user_id", "77"));
		waitForLogin("vk_77");
	}

	@Test
	public void vkLoginWithTheSocialCallsOff() throws Exception {
		// The social calls are off, yet the VK button still starts the same login action.
		ThirdConfigManager.setInfo("vk", Collections.singletonMap("funcSocial", "false"));
		start("cid", "7");
		assertEquals("com.vk.sdk.action.LOGIN", clicked("vkButton").intent.getAction());
		String token = VkRoutes.of(server).issueToken(78);
		VkEntry.getInstance().onActivityResult(com.vk.sdk.VKSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("access_token", token).putExtra("user_id", "78"));
		waitForLogin("vk_78");
	}

	@Test
	public void facebookLoginFromThePanel() throws Exception {
		start("cid", "4");
		ShadowActivity.IntentForResult signIn = clicked("facebookButton");
		// The sign-in's own request code is passed back, with the access token that names the
		// account.
		FacebookEntry.getInstance().onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-alice"));
		waitForLogin("facebook_fb-alice");
		assertEquals("com.facebook.LOGIN", signIn.intent.getAction());
	}

	@Test
	public void appleLoginFromThePanel() throws Exception {
		// The auth URL points at the test server; the redirect URI is the prefix the web view
		// watches for.
		meta("com.welvaren.apple.redirecturi", "https://game.example/apple", "com.welvaren.apple.authurl", server.baseUrl() + "apple/auth");
		start("cid", "4");
		button("appleButton").performClick();
		// The Apple page loads in a WebView inside the latest dialog.
		WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		Uri asked = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("code id_token", asked.getQueryParameter("response_type"));
		assertEquals("fragment", asked.getQueryParameter("response_mode"));
		assertNull(asked.getQueryParameter("scope"));
		// A redirect with code and id_token in the fragment ends the web sign-in: the id_token
		// names the account, and the code is sent on to the server.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://game.example/apple#code=c1&id_token=apple-alice");
		waitForLogin("apple_apple-alice");
		assertEquals("c1", server.lastRequests.get("user/entry/third_login").get("code"));
	}

	static WebView find(View v) {
		if (v instanceof WebView) return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((ViewGroup) v).getChildAt(i));
			if (w != null) return w;
		}
		return null;
	}

	@Test
	public void huaweiLoginThroughTheFnSdkAndItsFailure() throws Exception {
		start("cid", "4");
		// With no auth code set, the FN SDK sign-in fails with the failure toast; the second try
		// has a code.
		HuaWeiEntry.getInstance().doLogin(activity, 9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Localizer.translate(FAILED), ShadowToast.getTextOfLatestToast());
		SsjjFNSDK.setSignedInAuthCode("hw-code-1");
		HuaWeiEntry.getInstance().doLogin(activity, 9);
		waitForLogin("huawei_hw-code-1");
	}

	@Test
	public void buttonsFollowMetaDataRegistryAndGameConfig() throws Exception {
		// Meta-data turns off Google, Apple and VK, but the game config's VK sdk flag still shows
		// the VK button.
		meta("com.welvaren.gb.enable", "false", "com.welvaren.apple.sdk", "false", "com.welvaren.vk.sdk", "false");
		ThirdConfigManager.setInfo("vk", Collections.singletonMap("sdk", "true"));
		start("demo_client", "7");
		// Waits until Facebook binding reads as off before checking the buttons.
		SdkTestSupport.waitFor(() -> !ThirdUiController.getInstance().isBindingEnabled("FB"));
		assertEquals(View.GONE, button("googleButton").getVisibility());
		assertEquals(View.GONE, button("appleButton").getVisibility());
		assertEquals(View.VISIBLE, button("vkButton").getVisibility());
		assertEquals(View.GONE, button("facebookButton").getVisibility());
		assertFalse(ThirdUiController.getInstance().isBindingEnabled("HuaWei"));
	}
}
