/*
 * Provides Google sign-in as a third-party login provider, with two paths chosen by whether Google
 * Play services report success. With Play services, init builds and connects a GoogleApiClient
 * that asks for email, profile and an ID token, and login launches its sign-in intent. Without
 * them, init prepares a static AppAuth state and endpoint configuration, and login launches an
 * OAuth authorization-code request. onLoginResult must be fed the activity result and routes it by
 * request code; the AppAuth path then exchanges the code for tokens asynchronously. Both paths end
 * by passing an ID token to LoginManager as a Google login.
 */
package com.welvaren.sdk.third.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.third.login.ThirdLoginProvider;
import com.welvaren.sdk.util.Logger;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

class GoogleLogin implements ThirdLoginProvider {
    Context context;
    private GoogleApiClient apiClient;
    /**
     * Static so the state built in init is still there for the response handler and the token
     * callback; it is set only on the non-Play-services branch of init.
     */
    static AuthState authState;
    /**
     * Authorization and token endpoints, shared across instances and read by login when it builds
     * the request.
     */
    private static AuthorizationServiceConfiguration serviceConfiguration;

    GoogleLogin() {

    }

    @Override
    public boolean init(Context ctx, SsjjHaiWaiParams params) {
        boolean ret = true;
        this.context = ctx;
        try {
            if (isPlayServicesAvailable(ctx)) {//gms
                // The ID token is requested for the client id in this meta-data key, and that
                // token is what onLoginResult forwards to LoginManager.
                GoogleSignInOptions options = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestEmail().requestProfile().requestIdToken(MetaDataReader.getMetaData(ctx, "com.welvaren.google.oauthclientid")).build();
                this.apiClient = (new GoogleApiClient.Builder(ctx)).addApi(Auth.GOOGLE_SIGN_IN_API, options).build();
                // Connects now so the client is ready when login asks it for a sign-in intent.
                this.apiClient.connect();
            } else {
                // An empty JSON object gives a fresh state that holds no authorization yet.
                authState = AuthState.jsonDeserialize("{}");
                // The endpoints are settings (meta-data) that default to Google's.
                serviceConfiguration = new AuthorizationServiceConfiguration(Uri.parse(setting(ctx, "com.welvaren.google.authendpoint", "https://accounts.google.com/o/oauth2/v2/auth")), Uri.parse(setting(ctx, "com.welvaren.google.tokenendpoint", "https://www.googleapis.com/oauth2/v4/token")));
            }
        } catch (Throwable e) {
            Logger.logError("GoogleLogin", e);
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean hasLib() {
        try {
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInOptions");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void login(Activity activity, SsjjHaiWaiParams params) {
        try {
            // Availability is checked again at call time; each branch uses state that only the
            // matching branch of init sets up, either apiClient or serviceConfiguration.
            if (this.isPlayServicesAvailable(activity)) {
                Log.i("sdk log","start google singin");
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.apiClient);
                // The result comes back through the activity's onActivityResult under this request
                // code, which onLoginResult matches.
                activity.startActivityForResult(signInIntent, 43999);
            } else {
                // Uses a different meta-data key from the one init reads for the ID-token client;
                // when it is empty, login only logs and shows the user nothing.
                if (TextUtils.isEmpty(MetaDataReader.getMetaData(activity, "com.welvaren.google.android.oauthclientid"))) {
                    Logger.log("google android clienid is empty");
                } else {
                    Uri.parse(activity.getPackageName() + ":/oauth2redirect");
                    // Authorization-code flow with response type "code" and a redirect built from
                    // the package name, e.g. com.example.game gives
                    // com.example.game:/oauth2redirect, which the app must be set up to receive.
                    AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(serviceConfiguration, MetaDataReader.getMetaData(activity, "com.welvaren.google.android.oauthclientid"), "code", Uri.parse(activity.getPackageName() + ":/oauth2redirect"));
                    builder.setScopes(new String[]{"openid", "email", "profile"});
                    AuthorizationRequest request = builder.build();
                    AuthorizationService service = new AuthorizationService(activity);
                    Intent authorizationRequestIntent = service.getAuthorizationRequestIntent(request);
                    service.dispose();
                    if (activity != null) {
                        // The result arrives under request code 43998, which onLoginResult routes
                        // to handleAuthorizationResponse.
                        activity.startActivityForResult(authorizationRequestIntent, 43998);
                    }
                }
            }
        } catch (Throwable e) {
            // Failures are logged and shown like a failed sign-in result.
            Log.i("sdk log","google singin e:"+e.toString());
            Logger.showToast(activity, Localizer.translate("登入失敗，請重新登入"));
        }
    }

    @Override
    public void logout() {
        try {
            if (this.isPlayServicesAvailable(this.context)) {
                Auth.GoogleSignInApi.signOut(this.apiClient);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 43999) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Log.i("43_google","google singin result:"+result.getStatus().getStatusCode());
                // Any unsuccessful status, a user cancel included, shows the failure toast without
                // calling LoginManager.
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    LoginManager.getInstance().loginByThird(LoginManager.LOGIN_TYPE_GOOGLE, account.getIdToken());
                } else {
                    Logger.showToast(this.context, Localizer.translate("登入失敗，請重新登入"));
                }
            }

            if (requestCode == 43998) {
                this.handleAuthorizationResponse(data);
            }
        } catch (Exception e) {
            Log.i("sdk", "Google login e: " + e.getMessage());
            Logger.showToast(this.context, Localizer.translate("登入失敗，請重新登入"));
        }

    }

    /**
     * Records the authorization outcome in authState, then on success exchanges the code for
     * tokens through an asynchronous AppAuth request; the login finishes in the callback, not when
     * this method returns.
     */
    private void handleAuthorizationResponse(final Intent intent) {
        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException error = AuthorizationException.fromIntent(intent);
        authState.update(response, error);
        // Proceeds only when there is no error and a response exists.
        if (error == null && response != null) {
            Logger.log("Handled Authorization Response");
            TokenRequest tokenRequest = response.createTokenExchangeRequest();
            AuthorizationService service = new AuthorizationService(this.context);
            AuthorizationService.TokenResponseCallback callback = new AuthorizationService.TokenResponseCallback() {
                public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException exception) {
                    // The service is created for this one exchange and released as soon as its
                    // callback runs.
                    service.dispose();
                    if (intent != null) {
                        authState.update(tokenResponse, exception);
                    }
                    if (exception != null) {
                        // An exception that carries no error code ends here silently, with no
                        // toast and no login.
                        if (exception.error == null) {
                            return;
                        }
                        // The server's error description, when present, replaces the error code as
                        // the message shown.
                        String message = exception.error.toString();
                        if (!TextUtils.isEmpty(exception.errorDescription)) {
                            message = exception.errorDescription;
                        }

                        Logger.showToast(context, Localizer.translate(message));
                    } else {
                        // The ID token from the token response is used as the Google login
                        // credential.
                        LoginManager.getInstance().loginByThird(LoginManager.LOGIN_TYPE_GOOGLE, tokenResponse.idToken);
                    }

                }
            };
            service.performTokenRequest(tokenRequest, callback);
        }
    }

    public boolean isPlayServicesAvailable(Context ctx) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // GoogleApiAvailability returns 0 for success; any other status, such as missing or
        // outdated services, selects the AppAuth path.
        if (availability.isGooglePlayServicesAvailable(ctx) != 0) {
            Logger.log("gms no support");
            return false;
        } else {
            Logger.log("gms support");
            return true;
        }
    }

    /**
     * Returns the meta-data value, or defValue when it is null or empty; e.g. with no authendpoint
     * key, init uses the default Google authorization URL.
     */
    private static String setting(Context ctx, String key, String defValue) {
        String value = MetaDataReader.getMetaData(ctx, key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
