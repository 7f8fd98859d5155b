package com.welvaren.sdk.base.hfgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.SdkActivity;
import com.welvaren.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HFGameTest {
	StubServer server;
	Activity activity;
	Activity host;
	/**
	 * Cleared by loadList and open, so each assertion sees only the callbacks of the latest call.
	 */
	final List<String> events = new ArrayList<String>();
	/**
	 * Set only from the callback with code 109, the exit event.
	 */
	SsjjHaiWaiParams exitParams;

	@Before
	public void logIn() {
		server = SdkTestSupport.startServer();
		// gameMap is static and outlives a test; clearing it makes the size and emptiness checks
		// count only this test's load.
		HFGameManager.gameMap.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The guest login gives the user a token, which loadGameList sends as oauth_token.
		SdkTestSupport.startAsGuest(activity, "1", "");
	}

	@After
	public void stop() {
		server.stop();
	}

	private void loadList() {
		events.clear();
		// Each callback becomes "code msg", plus the hFGameInfo value when params is not null,
		// e.g. "0 get hf game info successful [{...".
		HFGameManager.loadGameList(activity, (code, msg, params) -> events.add(code + " " + msg + (params == null ? "" : " " + params.get("hFGameInfo"))));
		// The list arrives over HTTP; the first callback ends the wait.
		SdkTestSupport.waitFor(() -> !events.isEmpty());
	}

	/** Opens game id with a listener that records "code msg" (and may throw); returns the web view shown in the hosting Activity. */
	private WebView open(String id, final boolean throwing) {
		events.clear();
		SsjjHaiWaiParams p = new SsjjHaiWaiParams();
		p.add("hFGameId", id);
		p.add("hFGameChapter", "2");
		p.add("hFGameMode", "1");
		HFGameManager.openGameWithListener(activity, p, (code, msg, params) -> {
			events.add(code + " " + msg);
			if (code == 109) exitParams = params;
			// The listener records first and then throws, so the test can see how the failure is
			// answered to the page.
			if (throwing) throw new IllegalStateException("game failed");
		});
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A refused open starts no Activity, so null signals the failure to the caller.
		if (intent == null) return null;
		assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
		host = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		// The game's WebView is the first child of the host's content view.
		return (WebView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void gameListLoadsFromServer() {
		loadList();
		assertTrue(events.get(0), events.get(0).startsWith("0 get hf game info successful [{"));
		// The list request must carry the logged-in user's token.
		assertEquals(LoginManager.getInstance().getUserInfo().token, server.lastRequests.get("sdk/hg/game_conf").get("oauth_token"));
		assertEquals(2, HFGameManager.gameMap.size());
	}

	@Test
	public void gameListRefusedForUnknownToken() {
		// A token the server does not know makes it refuse the list.
		LoginManager.getInstance().getUserInfo().token = "unknown";
		loadList();
		// The listener gets code 1 and the server's own code, -1, in the message.
		assertEquals("1 get hf game info failed, code = -1", events.get(0));
		assertTrue(HFGameManager.gameMap.isEmpty());
	}

	@Test
	public void openGameShowsItsPageInItsOrientation() {
		loadList();
		WebView webView = open("1001", false);
		HFGameInfo game = (HFGameInfo) HFGameManager.gameMap.get("1001");
		// The loaded URL is the game's link with chapter 2 and mode 1 from the params and the
		// current language symbol as spec_lang.
		assertEquals(game.getLink() + "?chapter=2&mode=1&spec_lang=" + com.welvaren.net.WelvarenLanguage.getCurLangInternalSymbol(), shadowOf(webView).getLastLoadedUrl());
		// 12 is Android's SCREEN_ORIENTATION_USER_PORTRAIT, the orientation set for game 1001.
		assertEquals(12, host.getRequestedOrientation());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Robolectric's WebView loads nothing, so onPageFinished is called by hand; it must close
		// the loading dialog.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertFalse(loading.isShowing());
		// Game 1002's page bridge is reached by reflection through its WebViewClient; its lib must
		// hold three wrappers.
		Object bridge = ReflectionHelpers.getField(shadowOf(open("1002", false)).getWebViewClient(), "bridge");
		assertEquals(3, ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(bridge, "lib"), "wrappers")).size());
	}

	@Test
	public void emptyOrUnknownGameFailsToOpen() {
		loadList();
		// An unknown id reports "1 open failed" and starts no Activity.
		assertNull(open("9999", false));
		assertEquals("[1 open failed]", events.toString());
		// An empty id fails the same way; events is cleared per open, so each list holds one
		// entry.
		assertNull(open("", false));
		assertEquals("[1 open failed]", events.toString());
	}

	/** Taps each link of the game's page (stub_server/hf_game.html) as the web view hands it to its client. */
	private void tapAll(WebView webView, String which) throws Exception {
		String page;
		// The page is fetched from the stub server over the URL the WebView was told to load,
		// since the shadow WebView never loads it.
		try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// An empty which matches every fnjs link; a name matches only links that begin with it.
		Matcher m = Pattern.compile("href=\"(welvaren://fnjs/" + which + "[^\"]*)\"").matcher(page);
		while (m.find()) {
			// Each link must be taken by the client (true) rather than loaded as a page.
			assertTrue(client.shouldOverrideUrlLoading(webView, m.group(1)));
		}
	}

	@Test
	public void pageEventsReachTheGameAndExitCloses() throws Exception {
		loadList();
		WebView webView = open("1001", false);
		tapAll(webView, "");
		// Callbacks follow link order in the page, codes 101 to 109; 106 and 107 both arrive as
		// "stop game".
		assertEquals("[101 hfgame load res start, 102 hfgame load res finish, 103 hfgame loads res error, 104 log data, 105 enter game, 106 stop game, 107 stop game, 108 game error, 109 onHFGameExit]", events.toString());
		// The exit info is a JSON object holding the page's score and the game id.
		assertEquals("{\"score\":5,\"hFGameId\":\"1001\"}", exitParams.get("hFGameExitInfo"));
		// The exit event finishes the hosting Activity.
		assertTrue(host.isFinishing());
	}

	@Test
	public void throwingListenerAnswersThePageWithMinusOne() throws Exception {
		loadList();
		WebView webView = open("1002", true);
		// 11 is Android's SCREEN_ORIENTATION_USER_LANDSCAPE, the orientation set for game 1002.
		assertEquals(11, host.getRequestedOrientation());
		tapAll(webView, "onHFGameEnter");
		assertEquals("[105 enter game]", events.toString());
		// The thrown exception reaches the page as fn_back with code -1, the exception's toString
		// as msg and empty data; the quotes are escaped because the JSON is passed as a JavaScript
		// string.
		assertEquals("javascript:fn_back(\"{\\\"code\\\":-1,\\\"msg\\\":\\\"java.lang.IllegalStateException: game failed\\\",\\\"data\\\":\\\"\\\"}\")", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void backTwiceWithinHalfASecondCallsThePage() throws Exception {
		loadList();
		WebView webView = open("1001", false);
		String url = shadowOf(webView).getLastLoadedUrl();
		// View has no getter for its key listener, so it is read from the internal mListenerInfo.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed (true) and loads nothing, so the URL is unchanged.
		assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		// 100 ms keeps the second press inside the half second the test name gives.
		Thread.sleep(100);
		keys.onKey(webView, KeyEvent.KEYCODE_BACK, back);
		// A second press inside that window calls the page's fn_onBackPress with an empty string.
		assertEquals("javascript:fn_onBackPress(\"\")", shadowOf(webView).getLastLoadedUrl());
	}
}
