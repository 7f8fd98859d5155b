/*
 * Drives Facebook login through one shared instance. init keeps the context and, only when
 * isUseLogin holds, creates a CallbackManager and registers a callback with the Facebook
 * LoginManager. login then opens Facebook login with the public_profile and email permissions, and
 * the game's activity results reach that callback through onActivityResult. A success hands the
 * access token string to the SDK's LoginManager.loginByThird under "facebook", an error logs and
 * shows a toast, and a cancel only logs. Calls before init, or with login off, do nothing.
 */
package com.welvaren.sdk.third.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.third.ThirdSdkBase;
import com.welvaren.sdk.util.Logger;

import java.util.Arrays;

/**
 * Facebook login: the Facebook login activity's token goes to LoginManager.loginByThird. The game
 * forwards its activity results to onActivityResult.
 */
public class FacebookEntry extends ThirdSdkBase {
    private static FacebookEntry instance;
    /**
     * Fixed when the singleton is built: if the Facebook login classes can't be loaded, isUseLogin
     * stays false for the app's lifetime.
     */
    private final boolean loginAvailable = hasLib();
    private CallbackManager callbackManager;
    Context context;

    private FacebookEntry() {
    }

    public static synchronized FacebookEntry getInstance() {
        if (instance == null) {
            instance = new FacebookEntry();
        }
        return instance;
    }

    private static boolean hasLib() {
        try {
            Class.forName("com.facebook.login.LoginManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    protected void init(Context context) {
        this.context = context;
        if (!isUseLogin()) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                LoginManager.getInstance().loginByThird("facebook", result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Logger.log("FacebookEntry", "facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.log("FacebookEntry", "facebook login error: " + error.getMessage());
                Logger.showToast(FacebookEntry.this.context, Localizer.translate("登入失敗，請重新登入"));
            }
        });
    }

    public boolean isUseLogin() {
        // All four must hold: registry state is set, the library is present, the SDK is in use and
        // funcLogin is on.
        return sdkState != null && loginAvailable && sdkState.useSdk && ((FacebookSdkEntry) sdkState).loginEnabled;
    }

    public void login(Activity activity) {
        // callbackManager stays null until init has run with login on, and without it the Facebook
        // result would have no receiver.
        if (isUseLogin() && callbackManager != null) {
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
