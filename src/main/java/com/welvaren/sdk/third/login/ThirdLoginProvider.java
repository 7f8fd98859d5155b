package com.welvaren.sdk.third.login;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.third.base.ThirdPartySdk;

/**
 * A provider sign-in flow. The game forwards its activity results to onLoginResult.
 */
public interface ThirdLoginProvider extends ThirdPartySdk {
    void login(Activity activity, SsjjHaiWaiParams params);

    void logout();

    void onLoginResult(int requestCode, int resultCode, Intent data);
}
