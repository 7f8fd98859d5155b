package com.welvaren.sdk.third.apple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.third.ThirdSdkBase;
import com.welvaren.sdk.util.Logger;

/**
 * Sign in with Apple through Apple's web authorization page in a WebView dialog. The page returns
 * to the redirect uri (meta-data "com.welvaren.apple.redirecturi") with code and id_token in its
 * fragment (response_mode=fragment, the mode Apple takes for an id_token without a scope), which go
 * to the listener (LoginManager's IosLoginWelvarenDialogListenerImpl, which calls loginWithApple).
 * The authorization page is the setting "com.welvaren.apple.authurl", Apple's by default.
 */
public class AppleEntry extends ThirdSdkBase {
    static final String DEFAULT_AUTH_URL = "https://appleid.apple.com/auth/authorize";
    private static AppleEntry instance;

    private AppleEntry() {
    }

    public static synchronized AppleEntry getInstance() {
        if (instance == null) {
            instance = new AppleEntry();
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
        //Do nothing
    }

    public boolean isUseLogin() {
        return sdkState != null && sdkState.useSdk && ((AppleSdkEntry) sdkState).loginEnabled;
    }

    public void login(Activity activity, final WelvarenDialogListener listener) {
        if (!isUseLogin()) {
            return;
        }
        String authUrl = MetaDataReader.getMetaData(activity, "com.welvaren.apple.authurl");
        final String redirect = MetaDataReader.getMetaData(activity, "com.welvaren.apple.redirecturi");
        String url = (Logger.isEmpty(authUrl) ? DEFAULT_AUTH_URL : authUrl)
                + "?response_type=code%20id_token&response_mode=fragment"
                + "&client_id=" + Uri.encode(MetaDataReader.getMetaData(activity, "com.welvaren.apple.clientid"))
                + "&redirect_uri=" + Uri.encode(redirect);
        final Dialog dialog = new Dialog(activity);
        WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (redirect != null && target.startsWith(redirect)) {
                    dialog.setOnCancelListener(null);
                    dialog.dismiss();
                    onRedirect(target, listener);
                    return true;
                }
                return false;
            }
        });
        dialog.setContentView(web);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.show();
        web.loadUrl(url);
    }

    /**
     * Hands the code and id_token of the redirect's fragment to the listener; a redirect without
     * them (e.g. an error) counts as cancelled.
     */
    public void onRedirect(String url, WelvarenDialogListener listener) {
        Uri uri = new Uri.Builder().encodedQuery(Uri.parse(url).getEncodedFragment()).build();
        String code = uri.getQueryParameter("code");
        String idToken = uri.getQueryParameter("id_token");
        if (Logger.isEmpty(code) && Logger.isEmpty(idToken)) {
            Logger.log("AppleLogin", "授权失败：" + uri.getQueryParameter("error"));
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("id_token", idToken);
        values.putString("code", code);
        listener.onComplete(values);
    }
}
