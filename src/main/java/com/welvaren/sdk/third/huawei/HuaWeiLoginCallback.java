/*
 * Relays a Huawei sign-in outcome. Success passes the auth code to LoginManager.loginWithAuthCode.
 * Failure shows a retry toast and calls onLoginFailed.
 */
package com.welvaren.sdk.third.huawei;

import android.app.Activity;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.Logger;

/**
 * Forwards one login outcome to LoginManager. loginCount is passed through unchanged to
 * loginWithAuthCode.
 */
class HuaWeiLoginCallback implements HuaWeiLoginListener {

    final int loginCount;
    final Activity activity;
    final HuaWeiEntry entry;

    HuaWeiLoginCallback(HuaWeiEntry entry, int loginCount, Activity activity) {
        this.entry = entry;
        this.loginCount = loginCount;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String authCode) {
        try {
            Logger.log("华为登录成功");
            LoginManager.getInstance().loginWithAuthCode(authCode, loginCount);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If loginWithAuthCode throws, the failure path runs instead, so the user still sees
            // the toast and LoginManager still hears of the failure.
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        Logger.log("华为登录失败");
        Logger.showToast(activity, Localizer.translate("登入失敗，請重新登入"));
        LoginManager.getInstance().onLoginFailed();
    }

}
