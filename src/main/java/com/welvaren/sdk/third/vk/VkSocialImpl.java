/*
 * Wraps the VK Android SDK for the game's social features: a share dialog or web share page,
 * friend lists for invites and requests, app requests, joining a group, and fetching user
 * profiles. Methods that check VKAccessToken.currentToken() either run their private query at once
 * or, with no token, start VkEntry login and leave the query to resumePendingActions. Each query
 * runs asynchronously through VKRequest.executeWithListener. The friend, group and user-info
 * queries report to a callback held in a field, so a newer call replaces the callback that an
 * older pending query will use. Share and invite events are also sent through SocialLog.
 */
package com.welvaren.sdk.third.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.social.SocialLog;
import com.welvaren.sdk.base.social.vk.VKShare;
import com.welvaren.sdk.base.ui.DialogHelper;
import com.welvaren.sdk.third.base.ThirdPartySdk;
import com.welvaren.sdk.util.Logger;
import com.welvaren.social.WelvarenSocialCallback;
import com.welvaren.social.WelvarenVKGetFriendsCallback;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Bridges the game SDK to VK. Each public action needing a session stores its inputs in fields. If
 * there is no current VK token, it sets its static pending flag and WelvarenSDK.mVKLoginForSocial,
 * then starts login. resumePendingActions replays the flagged actions from those fields, so it
 * must run on the same instance that recorded them.
 */
public class VkSocialImpl implements ThirdPartySdk{
    /**
     * The private queries and resumePendingActions read these inputs, possibly after a login
     * round-trip; userIds is passed unchanged as the user_ids parameter of users.get.
     */
    private String userIds;
    /**
     * Only shareWithLogin writes these share fields. The parameters of showShareDialog have the
     * same names and shadow them, so that method leaves the fields untouched.
     */
    private String shareUrl = null;
    private String shareTitle = null;
    private String shareImage = null;
    private String shareDescription = null;
    /**
     * joinGroup sets the group id and URL; checkGroupMember and openGroupPage read them.
     */
    Integer groupId;
    private String groupUrl;
    /**
     * Set by init and joinGroup. It is used for the replayed share, group page navigation and
     * tips.
     */
    Activity activity;
    // Set when an action has to wait for VK login; run again in resumePendingActions()
    public static boolean pendingInviteFriends = false;
    public static boolean pendingRequestFriends = false;
    public static boolean pendingUserInfo = false;
    public static boolean pendingJoinGroup = false;
    public static boolean pendingShareLogin = false;
    public static boolean pendingPromotionShare = false;
    /**
     * Shared by fetchRequestFriends and fetchInviteFriends: the callback from the most recent of
     * these calls receives the result of any friend query still running or waiting for login.
     */
    WelvarenVKGetFriendsCallback friendsCallback;
    /**
     * joinGroup and fetchUserInfo share this listener the same way, so the later call's listener
     * receives the results of either pending query.
     */
    SsjjHaiWaiListener listener;

    @Override
    public boolean init(Context context, SsjjHaiWaiParams ssjjHaiWaiParams) {
        // The cast throws ClassCastException when the context is not an Activity; the method
        // returns false in every case.
        activity = (Activity) context;
        return false;
    }

    @Override
    public boolean hasLib() {
        boolean hasVkLib = false;

        // Reflection probe: if the VK token class loads, the library is on the classpath and the
        // result is true; a ClassNotFoundException prints its trace and gives false.
        try {
            Class.forName("com.vk.sdk.VKAccessToken");
            hasVkLib = true;
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
            hasVkLib = false;
        }

        return hasVkLib;
    }

    public void shareToVkWeb(Context context, String shareUrl, String shareTitle, String shareImage, String shareDescription) {
        // The values are appended to the query string exactly as passed, in url, title, image,
        // description order. The page opens in the SDK's web dialog instead of the native share
        // flow.
        DialogHelper.showWebDialog(context, "http://vk.com/share.php?url=" + shareUrl + "&title=" + shareTitle + "&image=" + shareImage + "&description="+shareDescription,
                "поделиться B\u041a", null);
    }

    public void shareWithLogin(Context context, String url, String title, String image, String description, SsjjHaiWaiListener l) {
        // All four share values are saved before the session check, so resumePendingActions can
        // replay the share with them after login.
        shareUrl = url;
        shareTitle = title;
        shareImage = image;
        shareDescription = description;
        // The start event (type "2", result "0") is logged on both paths, before the login
        // decision.
        logShare(context, "2", "0");
        // With no token, the social-login flag and the pending-share flag are raised and login
        // starts. The share itself is started later by resumePendingActions, not here.
        if (VKAccessToken.currentToken() == null)
        {
            WelvarenSDK.mVKLoginForSocial = true;
            pendingShareLogin = true;
            VkEntry.getInstance().login((Activity) context);
        } else {
            VKShare.getInstance().startVKShare(context, shareUrl, shareTitle, shareImage, shareDescription);
        }
    }

    public void sharePromotionWithLogin(Context context, SsjjHaiWaiParams promotion, SsjjHaiWaiListener l) {
        // Unlike shareWithLogin, nothing is stored here, because startVKShareWithPromotion takes
        // no arguments and can be replayed as is.
        logShare(context, "2", "0");
        if (VKAccessToken.currentToken() == null)
        {
            WelvarenSDK.mVKLoginForSocial = true;
            pendingPromotionShare = true;
            VkEntry.getInstance().login((Activity) context);
        } else {
            VKShare.getInstance().startVKShareWithPromotion();
        }
    }

    public void showShareDialog(final Context context, String shareUrl, String shareTitle, String shareImage, String shareDescription, final SsjjHaiWaiListener listener) {
        Bitmap bmp = null;
        VKShareDialogBuilder builder = new VKShareDialogBuilder();
        // The text, the link and the image are each added only when their input is present, so a
        // null input just leaves that part out of the post.
        if(shareDescription != null)
        {
            builder.setText(shareDescription);
        }
        // A URL is attached as the link even without a title.
        if(shareUrl != null)
        {
            builder.setAttachmentLink(shareTitle, shareUrl);
        }

        try {
            // shareImage is read as a local file path. decodeFile gives null for a missing or
            // unreadable file; the post then goes out without an image and only a debug line is
            // logged. Any exception while decoding is dropped so the dialog still opens.
            bmp = BitmapFactory.decodeFile(shareImage);
            if(bmp != null)
                builder.setAttachmentImages(new VKUploadImage[]{
                        new VKUploadImage(bmp, VKImageParameters.pngImage())
                });
            else
                Logger.debug("分享的bitmap为空");
        } catch (Exception e) {
        }
        builder.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
            // Listener codes are 0 on completion, 2 on cancel and 1 on error. logShare records
            // result "1" for completion and "2" for both cancel and error.
            public void onVkShareComplete(int postId) {
                if(listener != null)
                    listener.onCallback(0,null,null);
                logShare(context, "2", "1");
            }
            public void onVkShareCancel() {
                if(listener != null)
                    listener.onCallback(2,null, null);
                Toast.makeText(context, "user cancel", Toast.LENGTH_SHORT).show();
                logShare(context, "2", "2");
            }
            public void onVkShareError(VKError error) {

                if(listener != null)
                    listener.onCallback(1,null, null);
                Toast.makeText(context, "error："+error.toString(), Toast.LENGTH_SHORT).show();
                logShare(context, "2", "2");
            }
        });
        // The dialog is shown through the Activity's fragment manager, so context must be an
        // Activity or the cast throws.
        builder.show(((Activity) context).getFragmentManager(), "поделиться B\u041a");
    }

    public void fetchRequestFriends(Activity activity, WelvarenVKGetFriendsCallback callback) {
        // A null activity returns without ever calling the callback.
        if (activity == null) {
            return;
        }
        this.friendsCallback = callback;
        // With no token, the query waits for resumePendingActions, and the callback stays in
        // friendsCallback until then.
        if (VKAccessToken.currentToken() == null)
        {
            WelvarenSDK.mVKLoginForSocial = true;
            pendingRequestFriends = true;
            VkEntry.getInstance().login(activity);
        } else {
            queryRequestFriends();
        }
    }

    private void queryRequestFriends() {
        // Asks apps.getFriendsList for up to 1000 users of type "request", with extended data and
        // the photo_100 field.
        VKRequest friendsRequest = new VKRequest("apps.getFriendsList", VKParameters.from(
                "extended", 1,
                "type", "request",
                "count", "1000",
                "fields", "photo_100"
        ));
        friendsRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONArray friendsArray = new JSONArray();
                    // Expects items inside the response object. A missing key or a malformed entry
                    // throws and reaches onFail with the exception text, never a partial list.
                    JSONArray vkArray = response.json.getJSONObject("response").getJSONArray("items");
                    for (int i = 0, vkSize = vkArray.length(); i < vkSize; i++) {
                        VKApiUser user = new VKApiUser(vkArray.getJSONObject(i));
                        JSONObject friend = new JSONObject();
                        friend.put("id", user.id);
                        // The name is the first and last name joined by one space, so "A" and "B"
                        // give "A B". The same photo URL is written under both photo keys.
                        friend.put("name", user.first_name + " " + user.last_name);
                        friend.put("photot", user.photo_100);
                        friend.put("photo", user.photo_100);
                        friendsArray.put(friend);
                    }
                    if (friendsCallback != null) {
                        friendsCallback.onGetFriendsSuccess(friendsArray);
                    }
                }catch (Exception e){
                    if (friendsCallback != null) {
                        friendsCallback.onFail(e.toString());
                    }
                }

            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                if (friendsCallback != null) {
                    friendsCallback.onFail("attemptFailed");
                }
            }

            @Override
            public void onError(VKError error) {
                if (friendsCallback != null) {
                    friendsCallback.onFail(error.toString());
                }
            }
        });
    }

    public void fetchInviteFriends(Activity activity, WelvarenVKGetFriendsCallback callback) {
        if (activity == null) {
            return;
        }
        this.friendsCallback = callback;
        // Same flow as fetchRequestFriends, but the deferred work is queryInviteFriends, through
        // pendingInviteFriends.
        if(VKAccessToken.currentToken() == null) {
            WelvarenSDK.mVKLoginForSocial = true;
            pendingInviteFriends = true;
            VkEntry.getInstance().login(activity);
        } else {
            queryInviteFriends();
        }
    }

    private void queryInviteFriends() {
        // Identical to queryRequestFriends except for type "invite", so the result array has the
        // same shape.
        VKRequest friendsRequest = new VKRequest("apps.getFriendsList", VKParameters.from(
                "extended", 1,
                "type", "invite",
                "count", "1000",
                "fields", "photo_100"
        ));
        friendsRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONArray friendsArray = new JSONArray();
                    JSONArray vkArray = response.json.getJSONObject("response").getJSONArray("items");
                    for (int i = 0, vkSize = vkArray.length(); i < vkSize; i++) {
                        VKApiUser user = new VKApiUser(vkArray.getJSONObject(i));
                        JSONObject friend = new JSONObject();
                        friend.put("id", user.id);
                        friend.put("name", user.first_name + " " + user.last_name);
                        friend.put("photot", user.photo_100);
                        friend.put("photo", user.photo_100);
                        friendsArray.put(friend);
                    }
                    if (friendsCallback != null) {
                        friendsCallback.onGetFriendsSuccess(friendsArray);
                    }
                }catch (Exception e){
                    if (friendsCallback != null) {
                        friendsCallback.onFail(e.toString());
                    }
                }

            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                if (friendsCallback != null) {
                    friendsCallback.onFail("attemptFailed");
                }
            }

            @Override
            public void onError(VKError error) {
                if (friendsCallback != null) {
                    friendsCallback.onFail(error.toString());
                }
            }
        });
    }

    public void inviteFriend(final Context context, Integer friendsId, final WelvarenSocialCallback callback) {
        // The start event (type "1", result "0") is logged before friendsId is validated, so a
        // call with a null id is still counted.
        logShare(context, "1", "0");
        if (friendsId == null) {
            if (callback != null) {
                callback.onFail("friendsId is null");
            }
            return;
        }
        // No token check is made here; the request goes straight to apps.sendRequest with the
        // given id.
        VKRequest inviteRequest = new VKRequest("apps.sendRequest", VKParameters.from(
                "user_id", friendsId,
                "type", "invite"
        ));
        inviteRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // The success log sends social_sum and social_result as "1", and the error branch
                // below sends "2" for both. These maps are built inline because logShare always
                // sends social_sum "0".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("social_tool", "3");
                map.put("social_type", "1");
                map.put("social_click", "1");
                map.put("social_sum", "1");
                map.put("social_result", "1");
                SocialLog.getInstance().sendSocialLog(context, "social_share", map);
            }

            @Override
            public void onError(VKError error) {
                if (callback != null) {
                    callback.onFail(error.toString());
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("social_tool", "3");
                map.put("social_type", "1");
                map.put("social_click", "1");
                map.put("social_sum", "2");
                map.put("social_result", "2");
                SocialLog.getInstance().sendSocialLog(context, "social_share", map);
            }
        });
    }

    public void requestFriend(Context context, Integer friendsId, final WelvarenSocialCallback callback) {
        if (friendsId == null) {
            if (callback != null) {
                callback.onFail("friendsId is null");
            }
            return;
        }
        // Same request as inviteFriend but with type "request". No SocialLog event is sent on any
        // path.
        VKRequest sendRequest = new VKRequest("apps.sendRequest", VKParameters.from(
                "user_id", friendsId,
                "type", "request"
        ));
        sendRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(VKError error) {
                if (callback != null) {
                    callback.onFail(error.toString());
                }
            }
        });
    }

    public void joinGroup(Activity activity, Integer groupId, String groupUrl, SsjjHaiWaiListener listener) {
        // The fields are assigned before the null check, so even a rejected call replaces the
        // shared listener and group values.
        this.activity = activity;
        this.groupId = groupId;
        this.groupUrl = groupUrl;
        this.listener = listener;
        // A null groupId reports code 2 and never starts login.
        if (groupId == null) {
            if (listener != null) {
                listener.onCallback(2, "groupId is null", null);
            }
            return;
        }
        if(VKAccessToken.currentToken() == null) {
            WelvarenSDK.mVKLoginForSocial = true;
            pendingJoinGroup = true;
            VkEntry.getInstance().login(this.activity);
        } else {
            checkGroupMember();
        }
    }

    private void checkGroupMember() {
        // The membership check is for the signed-in user, whose id is read from
        // VKSdk.getAccessToken().
        VKRequest memberRequest = new VKRequest("groups.isMember", VKParameters.from(
                "group_id", groupId,
                "user_id", VKSdk.getAccessToken().userId
        ));
        memberRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    // The response value is read as a string. Only "1" counts as already a member;
                    // any other value leads to a join attempt.
                    String memeber = response.json.getString("response");
                    if ("1".equals(memeber)) {
                        // An existing member is sent to the group page and gets code 1. A new join
                        // gets code 0 and a tip without navigation. Each failure, including a JSON
                        // error here, gives code 2.
                        openGroupPage();
                        if (listener != null) {
                            listener.onCallback(1, "already join", null);
                        }
                        Logger.showTip(activity, "already join");
                    } else {
                        VKRequest joinRequest = new VKRequest("groups.join", VKParameters.from(
                                "group_id", groupId,
                                "not_sure", 0
                        ));
                        joinRequest.executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {
                                if (listener != null) {
                                    listener.onCallback(0, "success", null);
                                }
                                Logger.showTip(activity, "join success");
                            }

                            @Override
                            public void onError(VKError error) {
                                if (listener != null) {
                                    listener.onCallback(2, error.toString(), null);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onCallback(2, e.toString(), null);
                    }
                }
            }

            @Override
            public void onError(VKError error) {
                if (listener != null) {
                    listener.onCallback(2, error.toString(), null);
                }
            }
        });
    }

    final void openGroupPage() {
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException when the VK app package is not
            // installed, which leaves info null.
            info = activity.getPackageManager().getPackageInfo("com.vkontakte.android", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the app is not installed, groupUrl is shown in the SDK web dialog. Otherwise an
        // ACTION_VIEW intent lets the system pick a handler for the URL, and a failure to start it
        // is only printed.
        if (info == null) {
            DialogHelper.showWebDialog(activity, groupUrl, "BK", null);
        } else {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(groupUrl));
                activity.startActivity(browserIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void fetchUserInfo(Activity activity, String userIds, SsjjHaiWaiListener listener) {
        // A null activity returns silently, and the listener is not called.
        if (activity == null) {
            return;
        }
        // queryUserInfo reads these stored values later, possibly only after login completes.
        this.userIds = userIds;
        this.listener = listener;
        if(VKAccessToken.currentToken() == null) {
            WelvarenSDK.mVKLoginForSocial = true;
            pendingUserInfo = true;
            VkEntry.getInstance().login(activity);
        } else {
            queryUserInfo();
        }
    }

    private void queryUserInfo() {

        // Only a success fills this; every failure path passes null params to the listener.
        final SsjjHaiWaiParams results = new SsjjHaiWaiParams();

        VKRequest vkRequest = new VKRequest("users.get", VKParameters.from(
                "user_ids", userIds,
                "fields", "photo_100"
        ));
        vkRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {

                    // Stays null when the response array is empty. The toString call below then
                    // throws, and the caller receives code 1. With several users, userInfo holds
                    // the array of them.
                    JSONObject friend = null;
                    JSONArray users = new JSONArray();
                    // users.get returns a top-level array, unlike apps.getFriendsList, which nests
                    // its items inside an object.
                    JSONArray vkArray = response.json.getJSONArray("response");
                    for (int i = 0, vkSize = vkArray.length(); i < vkSize; i++) {
                        VKApiUser user = new VKApiUser(vkArray.getJSONObject(i));
                        friend = new JSONObject();
                        friend.put("id", user.id);
                        friend.put("name", user.first_name + " " + user.last_name);
                        friend.put("photo", user.photo_100);
                        users.put(friend);
                    }
                    if (listener != null) {
                        // Example: one returned user gives userInfo as that user's single JSON
                        // object with id, name and photo keys.
                        results.add("userInfo", users.length() > 1 ? users.toString() : friend.toString());
                        listener.onCallback(0,"success",results);
                    }
                }catch (Exception e){
                    if (listener != null) {
                        listener.onCallback(1, e.toString(), null);
                    }
                }
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                // A failed attempt and an error both report code 1, with "failed" or the error
                // text.
                if (listener != null) {
                    listener.onCallback(1, "failed", null);
                }
            }

            @Override
            public void onError(VKError error) {
                if (listener != null) {
                    listener.onCallback(1, error.toString(), null);
                }
            }
        });
    }

    /**
     * Runs every flagged action in this fixed order, so several queued actions all fire after one
     * login. Each flag is cleared as its action runs, so a later login does not replay it.
     */
    public void resumePendingActions() {
        if(pendingInviteFriends) {
            pendingInviteFriends = false;
            queryInviteFriends();
        }
        if(pendingRequestFriends) {
            pendingRequestFriends = false;
            queryRequestFriends();
        }
        if(pendingJoinGroup) {
            pendingJoinGroup = false;
            checkGroupMember();
        }
        if(pendingShareLogin) {
            pendingShareLogin = false;
            // The activity here comes from the field set by init or joinGroup; the context given
            // to shareWithLogin is not stored.
            VKShare.getInstance().startVKShare(activity, shareUrl, shareTitle, shareImage, shareDescription);
        }
        if(pendingUserInfo) {
            pendingUserInfo = false;
            queryUserInfo();
        }
        if(pendingPromotionShare) {
            pendingPromotionShare = false;
            VKShare.getInstance().startVKShareWithPromotion();
        }
    }


    /**
     * 记录社交分享返回码
     */
    private void logShare(Context context, String type, String result) {
        // social_sum is always "0" here; only inviteFriend's completion logs send other sums.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("social_tool", "3");
        map.put("social_type", type);
        map.put("social_click", "1");
        map.put("social_sum", "0");
        map.put("social_result", result);
        SocialLog.getInstance().sendSocialLog(context, "social_share", map);
    }
}
