// Stand-in for Google Play services' GoogleSignInOptions: keeps what the caller requested.
package com.google.android.gms.auth.api.signin;

/**
 * Unlike Play services, whose default sign-in also requests the basic profile, this stub's
 * DEFAULT_SIGN_IN requests neither email nor profile.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);
    public final boolean email;
    public final boolean profile;
    public final String serverClientId;

    GoogleSignInOptions(boolean email, boolean profile, String serverClientId) {
        this.email = email;
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private boolean email;
        private boolean profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions base) {
            this.email = base.email;
            this.profile = base.profile;
            this.serverClientId = base.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            serverClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile, serverClientId);
        }
    }
}
