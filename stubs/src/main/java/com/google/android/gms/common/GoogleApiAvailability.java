// Stand-in for Google Play services' GoogleApiAvailability: answers the Play services status a test
// sets (0 = SUCCESS, the default; anything else = unavailable).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    private static volatile int status = 0;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
