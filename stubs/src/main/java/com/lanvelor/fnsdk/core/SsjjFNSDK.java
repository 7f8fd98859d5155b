// Stand-in for the FN SDK that HuaWeiEntry reaches by reflection. The account sign-in action
// ("HwHuaweiLogin_account_sign") answers with the auth code of the signed-in account a test sets
// (code 0, param "authCode"), or with failure code 1 when no account is signed in; other actions
// answer -1. Every invoked action name is kept.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SsjjFNSDK {
    private static SsjjFNSDK instance;
    private static volatile String signedInAuthCode;
    public final List<String> actions = new ArrayList<String>();

    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    public static void setSignedInAuthCode(String authCode) {
        signedInAuthCode = authCode;
    }

    public void invoke(Activity activity, String action, SsjjFNParams params, SsjjFNListener listener) {
        actions.add(action);
        SsjjFNParams result = new SsjjFNParams();
        if (!"HwHuaweiLogin_account_sign".equals(action)) {
            listener.onCallback(-1, "unsupported action: " + action, result);
        } else if (signedInAuthCode == null) {
            listener.onCallback(1, "sign in failed", result);
        } else {
            result.add("authCode", signedInAuthCode);
            listener.onCallback(0, "success", result);
        }
    }
}
