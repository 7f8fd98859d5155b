/*
 * Acts as the single entry point for VK login and VK social features, forwarding each call to a
 * login or social provider only when that provider's library is present and its switch in sdkState
 * is on. Calls that fail the check do nothing. Library presence is probed once, when the singleton
 * is built. Login results come back through onActivityResult, where a token either completes a VK
 * login with LoginManager or, when WelvarenSDK.mVKLoginForSocial is set, resumes the social
 * actions that were waiting on sign-in.
 */
package com.welvaren.sdk.third.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.third.ThirdSdkBase;
import com.welvaren.sdk.third.login.ThirdLoginProvider;
import com.welvaren.sdk.util.Logger;
import com.welvaren.social.WelvarenSocialCallback;
import com.welvaren.social.WelvarenVKGetFriendsCallback;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

public class VkEntry extends ThirdSdkBase {
    private final ThirdLoginProvider loginProvider = new VkLoginProvider();
    /**
     * Field initializers run in order, so each provider is created before hasLib is probed, and
     * the answer is kept for the life of the singleton.
     */
    private final boolean loginAvailable = loginProvider.hasLib();
    private final VkSocialImpl socialProvider = new VkSocialImpl();
    private final boolean socialAvailable = socialProvider.hasLib();

    private VkEntry() {
        //Do nothing
    }

    private static VkEntry instance;

    /**
     * Creates the one shared entry lazily, taking the lock only while it is still missing.
     */
    public static VkEntry getInstance() {
        if (instance == null) {
            synchronized (VkEntry.class) {
                if (instance == null) {
                    instance = new VkEntry();
                }
            }
        }
        return instance;
    }

    Context context;

    @Override
    protected void init(Context context) {
        // Only the social provider is initialised here, with null params; the context is kept for
        // the toasts shown from the VK callback.
        this.context = context;
        if(socialProvider!=null){
            socialProvider.init(context,null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to VKSdk only when login is enabled (social calls sign in through it)
        // and the region is "7". Otherwise VK results are not consumed here.
        if (isUseLogin() && "7".equals(WelvarenSDK.region)) {
            // VKSdk.onActivityResult returns whether it consumed the result; the log line runs
            // only when it did not.
            if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback() {
                public void onResult(Object result) {
                    if (result instanceof VKAccessToken) {
                        String accessToken = ((VKAccessToken)result).accessToken;
                        // A token result logs in with type "vk", unless the login was started for a
                        // social action: then the waiting actions run. Any other result type counts
                        // as failure.
                        if (WelvarenSDK.mVKLoginForSocial) {
                            // Cleared before resuming so that a later plain login is not taken for
                            // a social one.
                            WelvarenSDK.mVKLoginForSocial = false;
                            callVKSocialMethod();
                            return;
                        }
                        // The VK access token itself, not an ID token, is sent to LoginManager as
                        // the "vk" credential.
                        LoginManager.getInstance().loginByThird("vk", accessToken);
                    } else {
                        WelvarenSDK.mVKLoginForSocial = false;
                        Logger.showToast(context, Localizer.translate("登入失敗，請重新登入"));
                    }

                }

                public void onError(VKError error) {
                    // A cancelled or failed sign-in ends the one a social call started too.
                    WelvarenSDK.mVKLoginForSocial = false;
                    Logger.showToast(context, Localizer.translate("登入失敗，請重新登入"));
                }
            })) {
                Log.i("doOnActivityResult", "doOnActivityResult vk");
            }

        }
    }

    public void login(Activity activity) {
        if(isUseLogin()) {
            // Passes no params; the outcome arrives later through onActivityResult.
            loginProvider.login(activity, null);
        }
    }

    public void logout() {
        if(isUseLogin()) {
            loginProvider.logout();
        }
    }

    public void shareToVK(Context context, String url, String title, String image, String description) {
        if(isUseSocial()) {
            // This short overload passes a null listener, so the caller gets no result back.
            socialProvider.shareWithLogin(context, url, title, image, description, null);
        }
    }

    public void shareToVK(Context context, String url, String title, String image, String description, SsjjHaiWaiListener listener) {
        if(isUseSocial()) {
            socialProvider.shareWithLogin(context, url, title, image, description, listener);
        }
    }

    public void shareToVK(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        if(isUseSocial()) {
            socialProvider.sharePromotionWithLogin(context, params, listener);
        }
    }

    public void showShareDialog(Context context, String url, String title, String image, String description, SsjjHaiWaiListener listener) {
        if(isUseSocial()) {
            socialProvider.showShareDialog(context, url, title, image, description, listener);
        }
    }

    //on-game friend list//
    public void getFriendsInstall(Activity activity, WelvarenVKGetFriendsCallback callback) {
        if(isUseSocial()) {
            socialProvider.fetchRequestFriends(activity, callback);
        }
    }

    //off-game friend list//
    public void getFriendsUnInstall(Activity activity, WelvarenVKGetFriendsCallback callback) {
        if(isUseSocial()) {
            socialProvider.fetchInviteFriends(activity, callback);
        }
    }

    public void invite(Context context, Integer userId, WelvarenSocialCallback callback) {
        if(isUseSocial()) {
            socialProvider.inviteFriend(context, userId, callback);
        }
    }

    public void request(Context context, Integer userId, WelvarenSocialCallback callback) {
        if(isUseSocial()) {
            socialProvider.requestFriend(context, userId, callback);
        }
    }

    public void joinGroup(Activity activity, Integer groupId, String message, SsjjHaiWaiListener listener) {
        if(isUseSocial()) {
            socialProvider.joinGroup(activity, groupId, message, listener);
        }
    }

    public void getUserInfo(Activity activity, String userId, SsjjHaiWaiListener listener) {
        if(isUseSocial()) {
            socialProvider.fetchUserInfo(activity, userId, listener);
        }
    }

    /**
     * Runs the pending social actions; onActivityResult calls it once a token arrives for a login
     * started for a social action.
     */
    public void callVKSocialMethod(){
        if(isUseSocial()) {
            socialProvider.resumePendingActions();
        }
    }

    public boolean isUseLogin() {
        // The null check comes first so the cast is never reached while sdkState is unset; a
        // missing login library returns false whatever the switches say.
        return sdkState != null && loginAvailable && sdkState.useSdk && ((VkSdkEntry) sdkState).loginEnabled;
    }

    public boolean isUseSocial() {
        // Same checks as isUseLogin but for the social library and the socialEnabled switch, so
        // login and social are gated independently.
        return sdkState != null && socialAvailable && sdkState.useSdk && ((VkSdkEntry) sdkState).socialEnabled;
    }

}
