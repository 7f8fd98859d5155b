// Stand-in for Google Play services' AdvertisingIdClient: answers the advertising id a test sets;
// without one it fails as when Play services are missing.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    private static volatile String adId;

    public static void setAdvertisingId(String id) {
        adId = id;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (adId == null) {
            throw new IOException("advertising id unavailable");
        }
        return new Info(adId);
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
