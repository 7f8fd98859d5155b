// Stand-in for the FN SDK's result listener: a result code (0 = success), a message and result params.
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
