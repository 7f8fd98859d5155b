/*
 * Runs the VK share and social calls against a local StubServer. setUp points the VK API and
 * promotion-share URLs at the server, clears the static pending flags and the fields VKShare
 * remembers, starts a guest session, and seeds users, friendships and group memberships. Tests
 * finish the VK login by calling VkEntry.onActivityResult with a token the server issued, and
 * confirm a share by clicking the dialog's buttons. They then read what the server recorded:
 * posts, requests, promotions, group members and social logs. Listener results are collected as
 * strings in got. Most checks wait on a condition through SdkTestSupport.waitFor, because posts
 * and downloads finish off the test thread.
 */
package com.welvaren.sdk.base.social.vk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vk.sdk.VKSdk;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.info.ThirdConfigManager;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.sdk.third.vk.VkEntry;
import com.welvaren.sdk.third.vk.VkSocialImpl;
import com.welvaren.social.WelvarenSocialCallback;
import com.welvaren.social.WelvarenVKGetFriendsCallback;
import com.welvaren.stub.server.StubServer;
import com.welvaren.stub.server.VkRoutes;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** VK sharing (plain and promotion) and the VK social calls, as a game makes them after its login. */
@RunWith(RobolectricTestRunner.class)
public class VkSocialTest {
	StubServer server;
	VkRoutes vk;
	Activity activity;
	final List<String> got = new ArrayList<String>();
	/**
	 * Records the code, plus the params' "userInfo" when params exist, e.g. "0 {...}" for one
	 * user.
	 */
	final SsjjHaiWaiListener listener = (code, msg, params) -> got.add(code + (params == null ? "" : " " + params.get("userInfo")));

	@Before
	public void setUp() throws Exception {
		server = SdkTestSupport.startServer();
		vk = VkRoutes.of(server);
		// Both the VK API base and the promotion share address go to the stub server, so every
		// request in these tests lands there.
		VKSdk.apiUrl = server.baseUrl() + "vk/method/";
		VKShare.promotionShareUrl = server.baseUrl() + "share.php";
		// The pending flags and the social-login flag are static and outlive a test. Left set, one
		// would fire on the next test's VK login.
		VKSdk.logout();
		WelvarenSDK.mVKLoginForSocial = VkSocialImpl.pendingInviteFriends = VkSocialImpl.pendingRequestFriends = false;
		VkSocialImpl.pendingUserInfo = VkSocialImpl.pendingJoinGroup = VkSocialImpl.pendingShareLogin = VkSocialImpl.pendingPromotionShare = false;
		ThirdConfigManager.setInfo("vk", (java.util.Map) null);
		// VKShare is a singleton that keeps the last share's url, title, image and description.
		// Clearing them keeps one test's values out of the next test's post.
		VKShare share = VKShare.getInstance(); // as in a game that has not shared yet
		share.mUrl = share.mTitle = share.mImage = share.mDescription = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkTestSupport.startAsGuest(activity, "1", "7");
		// The boolean splits friends between the two friend lists: user 2 (true) and user 3
		// (false) come back in different lists in friendListsAndUserInfoWaitForVkLogin.
		vk.addUser(1, "Ivan", "Petrov", true);
		vk.addUser(2, "Olga", "Smirnova", true);
		vk.addUser(3, "Pavel", "Orlov", false);
		vk.addUser(4, "Anna", "Volkova", true);
		vk.addFriends(1, 2);
		vk.addFriends(1, 3);
		// User 1, who logs in, is already in group 10 but not in group 20, which decides the two
		// outcomes in the joinGroup test.
		vk.addGroupMember(10, 1);
		vk.addGroupMember(20, 2);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The VK login's answer, as the VK app hands it back to the game's activity. */
	void vkLoginResult() {
		// The token is one the server issued for user 1, so later API calls pass as that user
		// until vk.tokens is cleared.
		VkEntry.getInstance().onActivityResult(VKSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("access_token", vk.issueToken(1)).putExtra("user_id", "1"));
	}

	void signedInToVk() {
		// Sets the social-login flag before delivering the login result. Tests that check a call
		// waiting for login deliver the result without this flag.
		WelvarenSDK.mVKLoginForSocial = true;
		vkLoginResult();
	}

	AlertDialog shareDialog() {
		// The share dialog can appear only after background work such as an image download, so the
		// helper waits until the latest dialog is a showing AlertDialog.
		SdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void press(int button) {
		shareDialog().getButton(button).performClick();
		// The post runs asynchronously, so the helper waits for the listener before returning.
		SdkTestSupport.waitFor(() -> !got.isEmpty());
	}

	List<String> logResults(int n) {
		// Waits for at least n logs but reads all of them, so an extra log would show up in the
		// result.
		SdkTestSupport.waitFor(() -> vk.socialLogs.size() >= n);
		List<String> r = new ArrayList<String>();
		// Joins social_type and social_result as text, so type "2" with result "1" becomes "21".
		for (java.util.Map<String, String> log : vk.socialLogs) r.add(log.get("social_type") + log.get("social_result"));
		// Each log is its own request, so the server may get them in any order.
		java.util.Collections.sort(r);
		return r;
	}

	File localImage() throws Exception {
		File image = new File(activity.getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Writes a real 8×8 PNG so the file still decodes after a test disallows invalid image
			// data.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return image;
	}

	@Test
	public void shareLocalImageIsPostedAndCompletes() throws Exception {
		File image = localImage();
		signedInToVk();
		VKShare.getInstance().shareToVK(activity, "http://game.example/play", "Play", image.getPath(), "Come along", listener);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[0]", got.toString());
		assertEquals("1", vk.posts.get(0).get("owner_id"));
		assertEquals("Come along", vk.posts.get(0).get("message"));
		// The link goes in attachments, while the image is uploaded and shows up under photos.
		assertEquals("http://game.example/play", vk.posts.get(0).get("attachments"));
		assertFalse(vk.posts.get(0).get("photos").isEmpty());
		assertEquals("[20, 21]", logResults(2).toString());
	}

	@Test
	public void aShareWithoutAnImageAfterOneWithPostsNoPicture() throws Exception {
		File image = localImage();
		// With invalid data disallowed, a path with no file yields no bitmap instead of
		// Robolectric's default fake one.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
		signedInToVk();
		// Both overloads are tried with an empty image: the six-argument share and the promotion
		// share with imageUrl "". Each round first shares with an image, so a photo carried over
		// from that share would show up in the second post.
		Runnable[] withoutImage = {
				() -> VKShare.getInstance().shareToVK(activity, "http://game.example/play", "Play", "", "Hi", listener),
				() -> VKShare.getInstance().shareToVK(activity, role("r7").add("imageUrl", ""), listener) };
		for (Runnable share : withoutImage) {
			VKShare.getInstance().shareToVK(activity, "http://game.example/play", "Play", image.getPath(), "Hi", listener);
			press(DialogInterface.BUTTON_POSITIVE);
			got.clear();
			share.run();
			press(DialogInterface.BUTTON_POSITIVE);
			got.clear();
			assertFalse(vk.posts.get(vk.posts.size() - 2).get("photos").isEmpty());
			assertTrue(vk.posts.get(vk.posts.size() - 1).get("photos").isEmpty());
		}
	}

	@Test
	public void downloadedImageShareCancelsAndPostErrorReportsOne() {
		signedInToVk();
		VKShare.getInstance().shareToVK(activity, "http://game.example/play", "Play", server.baseUrl() + "vk/photo/2.png", "Hi", listener);
		// Cancelling gives code 2 and the "user cancel" toast. The image was already downloaded to
		// mImagePath before the dialog showed.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[2]", got.toString());
		assertTrue(new File(VKShare.getInstance().mImagePath).length() > 0);
		assertEquals("user cancel", ShadowToast.getTextOfLatestToast());
		got.clear();
		// With no valid tokens the server rejects the post, so the listener gets code 1 and
		// nothing is posted.
		vk.tokens.clear();
		VKShare.getInstance().shareToVK(activity, "http://game.example/play", "Play", "", "Hi", listener);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[1]", got.toString());
		assertTrue(vk.posts.isEmpty());
		assertEquals("[20, 20, 22, 22]", logResults(4).toString());
	}

	@Test
	public void fiveArgumentShareAfterASixArgumentOnePostsItsOwnValues() {
		signedInToVk();
		VKShare.getInstance().shareToVK(activity, "https://game.test/six", "Six", "", "Six args", listener);
		press(DialogInterface.BUTTON_POSITIVE);
		// The five-argument overload takes no listener, so got keeps only the first share's "0",
		// and the test waits on the logs instead.
		VKShare.getInstance().shareToVK(activity, "https://game.test/five", "Five", server.baseUrl() + "vk/photo/2.png", "Five args");
		shareDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("[20, 20, 21, 21]", logResults(4).toString());
		assertEquals("[0]", got.toString());
		assertEquals("Five args", vk.posts.get(1).get("message"));
		assertEquals("https://game.test/five", vk.posts.get(1).get("attachments"));
		assertFalse(vk.posts.get(1).get("photos").isEmpty());
	}

	@Test
	public void shareThroughVkEntryPostsItsOwnValues() {
		signedInToVk();
		VkEntry.getInstance().shareToVK(activity, "https://game.test/entry", "Entry", "", "From the entry");
		shareDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// VkEntry's share passes no listener, so the test waits for the recorded post.
		SdkTestSupport.waitFor(() -> !vk.posts.isEmpty());
		assertEquals("From the entry", vk.posts.get(0).get("message"));
		assertEquals("https://game.test/entry", vk.posts.get(0).get("attachments"));
	}

	@Test
	public void failedImageDownloadReportsOne() {
		signedInToVk();
		// Photo 99 is not on the server, so the download fails and reports code 1 with a ":1001"
		// toast before any dialog.
		VKShare.getInstance().shareToVK(activity, "http://game.example/play", "Play", server.baseUrl() + "vk/photo/99.png", "Hi", listener);
		SdkTestSupport.waitFor(() -> !got.isEmpty());
		assertEquals("[1]", got.toString());
		assertEquals(Localizer.translate("網絡錯誤") + ":1001", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Promotion share parameters for one role. The image is photo 1 on the stub server unless a
	 * test overrides imageUrl.
	 */
	SsjjHaiWaiParams role(String roleId) {
		return new SsjjHaiWaiParams().add("roleId", roleId).add("roleName", "Hero").add("roleLevel", "9")
				.add("serverId", "s1").add("serverName", "North").add("imageUrl", server.baseUrl() + "vk/photo/1.png");
	}

	@Test
	public void promotionShareWaitsForVkLoginAndLinksTheOutsideChain() {
		VKShare.getInstance().shareToVK(activity, role("r7"), listener);
		// Without a VK session the share first starts the VK login activity and waits. The dialog
		// appears only after vkLoginResult.
		assertEquals(VKSdk.LOGIN_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		vkLoginResult();
		press(DialogInterface.BUTTON_POSITIVE);
		String uid = LoginManager.getInstance().getUserInfo().uid;
		// The attachment is the server's promo link built from the game uid, serverId and roleId.
		assertEquals(server.baseUrl() + "promo?uid=" + uid + "&server=s1&role=r7", vk.posts.get(0).get("attachments"));
		assertEquals("r7", vk.promotions.get(0).get("roleId"));
		assertFalse(VKShare.getInstance().mImagePath.isEmpty());
	}

	@Test
	public void promotionShareFailsOnErrcodeOrFailedRequest() {
		signedInToVk();
		// An empty roleId, and then a share URL the server does not serve, each end with code 1.
		// No promotion is recorded in either case.
		VKShare.getInstance().shareToVK(activity, role(""), listener);
		SdkTestSupport.waitFor(() -> !got.isEmpty());
		VKShare.promotionShareUrl = server.baseUrl() + "no/share.php";
		VKShare.getInstance().shareToVK(activity, role("r7"), listener);
		SdkTestSupport.waitFor(() -> got.size() == 2);
		assertEquals("[1, 1]", got.toString());
		assertEquals(Localizer.translate("網絡錯誤") + ":1001", ShadowToast.getTextOfLatestToast());
		assertTrue(vk.promotions.isEmpty());
	}

	@Test
	public void friendListsAndUserInfoWaitForVkLogin() {
		final List<String> lists = new ArrayList<String>();
		WelvarenVKGetFriendsCallback friends = new WelvarenVKGetFriendsCallback() {
			public void onGetFriendsSuccess(JSONArray list) { lists.add(list.toString()); }
			public void onFail(String msg) { lists.add(msg); }
		};
		// None of the three calls can run before VK login, so nothing arrives until vkLoginResult.
		// After it, every pending flag is cleared.
		VkEntry.getInstance().getFriendsInstall(activity, friends);
		VkEntry.getInstance().getFriendsUnInstall(activity, friends);
		VkEntry.getInstance().getUserInfo(activity, "2", listener);
		assertTrue(lists.isEmpty() && got.isEmpty());
		vkLoginResult();
		SdkTestSupport.waitFor(() -> lists.size() == 2 && got.size() == 1);
		String photo = server.baseUrl() + "vk/photo/";
		// The expected entry for user 2 escapes slashes as "\/", because the JSON output writes
		// them that way.
		assertTrue(lists.contains("[{\"id\":2,\"name\":\"Olga Smirnova\",\"photot\":\"" + photo.replace("/", "\\/") + "2.png\",\"photo\":\"" + photo.replace("/", "\\/") + "2.png\"}]"));
		// The order of the two lists is not fixed, so Pavel Orlov is searched for in both joined.
		assertTrue(lists.get(0) + lists.get(1), (lists.get(0) + lists.get(1)).contains("Pavel Orlov"));
		assertTrue(got.get(0).startsWith("0 {") && got.get(0).contains("\"name\":\"Olga Smirnova\""));
		assertFalse(VkSocialImpl.pendingRequestFriends || VkSocialImpl.pendingInviteFriends || VkSocialImpl.pendingUserInfo);
		// A comma list of ids returns a JSON array instead of the single object returned for one
		// id.
		VkEntry.getInstance().getUserInfo(activity, "2,3", listener);
		SdkTestSupport.waitFor(() -> got.size() == 2);
		assertTrue(got.get(1), got.get(1).startsWith("0 [{") && got.get(1).contains("Olga Smirnova") && got.get(1).contains("Pavel Orlov"));
	}

	@Test
	public void inviteAndRequestReachTheFriend() {
		signedInToVk();
		final List<String> results = new ArrayList<String>();
		WelvarenSocialCallback callback = new WelvarenSocialCallback() {
			public void onSuccess() { results.add("ok"); }
			public void onFail(String msg) { results.add(msg); }
		};
		// User 3 is a friend of user 1, so the invite succeeds. User 4 is not a friend, and the
		// request fails with an error holding "code=15". The server records only the invite.
		VkEntry.getInstance().invite(activity, 3, callback);
		SdkTestSupport.waitFor(() -> results.size() == 1);
		VkEntry.getInstance().request(activity, 4, callback);
		SdkTestSupport.waitFor(() -> results.size() == 2);
		assertEquals("ok", results.get(0));
		assertTrue(results.get(1), results.get(1).contains("code=15"));
		assertEquals("[1>3:invite]", vk.requests.toString());
		assertEquals("[10, 11]", logResults(2).toString());
	}

	@Test
	public void joinGroupWaitsForVkLoginThenJoinsOrOpensThePage() {
		// User 1 is not in group 20, so after login the join succeeds with code 0. Group 10
		// already has user 1, which yields code 1 and opens the group page in a WebViewDialog.
		VkEntry.getInstance().joinGroup(activity, 20, "http://vk.example/g20", listener);
		vkLoginResult();
		SdkTestSupport.waitFor(() -> got.size() == 1);
		assertTrue(vk.groups.get(20).contains(1));
		VkEntry.getInstance().joinGroup(activity, 10, "http://vk.example/g10", listener);
		SdkTestSupport.waitFor(() -> got.size() == 2);
		assertEquals("[0, 1]", got.toString());
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebViewDialog);
	}
}
