/*
 * Receives the Huawei login outcome, either an auth code or failure.
 */
package com.welvaren.sdk.third.huawei;

interface HuaWeiLoginListener {

    void onSuccess(String authCode);

    void onFailure();

}
