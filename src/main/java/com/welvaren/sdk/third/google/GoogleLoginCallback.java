/*
 * Handles the result of GoogleLogin's AppAuth token request. A failure shows a translated toast; a
 * success stores the tokens in GoogleLogin's shared auth state and passes the ID token to
 * LoginManager as a Google login.
 */
package com.welvaren.sdk.third.google;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.Logger;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

class GoogleLoginCallback implements AuthorizationService.TokenResponseCallback {
    final GoogleLogin login;

    GoogleLoginCallback(GoogleLogin login) {
        this.login = login;
    }

    public void onTokenRequestCompleted(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
        // An exception takes precedence even if a response also arrived; if both are null, nothing
        // happens.
        if (ex != null) {
            Toast.makeText(this.login.context, Localizer.translate("登录失败，请重新登录"), Toast.LENGTH_SHORT).show();
        } else if (response != null) {
            Logger.log("Token Response received");
            GoogleLogin.authState.update(response, ex);
            LoginManager.getInstance().loginByThird(LoginManager.LOGIN_TYPE_GOOGLE, response.idToken);
        }
    }
}
