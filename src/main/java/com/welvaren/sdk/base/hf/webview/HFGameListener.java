/*
 * HFGameFunc forwards page events to these callbacks; it never calls onWebResError, which the
 * bridge only passes on when something else invokes it.
 */
package com.welvaren.sdk.base.hf.webview;

public interface HFGameListener {

    void onGameResLoadStart(String param);

    void onGameResLoadError(String errorCode,String errorMsg);

    void onGameResLoadFinish(String param);

    void onGameLogData(String param);

    void onGameEnter(String param);

    void onGameStop(String param);

    void onGameRestart(String param);

    void onGameError(String param);

    void onGameExit(String param);

    void onWebResError(String data);
}
