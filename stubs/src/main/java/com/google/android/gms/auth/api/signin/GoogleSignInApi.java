// Stand-in for Google Play services' GoogleSignInApi. The sign-in intent carries the requested
// server client id; the result is read from the intent the activity got back: extras "idToken"
// and "statusCode" (0 success; without a token CANCELED). signOut is counted.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int CANCELED = 1;
    public int signOutCount;

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = (GoogleSignInOptions) client.apis.get(Auth.GOOGLE_SIGN_IN_API);
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (options != null) {
            intent.putExtra("serverClientId", options.serverClientId);
        }
        return intent;
    }

    public void signOut(GoogleApiClient client) {
        signOutCount++;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        int code = data == null ? CANCELED : data.getIntExtra("statusCode", idToken == null ? CANCELED : 0);
        GoogleSignInAccount account = code == 0 ? new GoogleSignInAccount(idToken) : null;
        return new GoogleSignInResult(account, new Status(code));
    }
}
