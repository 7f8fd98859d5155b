/*
 * Implements HFGameListener by handing each event straight to the callback from
 * HFGameManager.getWebViewCallback(), which is looked up again on every event rather than cached.
 * The bridge keeps the HFWebViewClient that created it so that the exit event can release that
 * client after the callback is notified. No method here checks the callback for null. A
 * NullPointerException raised here goes back to the HFGameFunc handler that called it, and the
 * page receives -1.
 */
package com.welvaren.sdk.base.hf.webview;

import com.welvaren.sdk.base.hfgame.HFGameManager;
import com.welvaren.sdk.util.Logger;

class HFGameListenerBridge implements HFGameListener {

    final HFWebViewClient webViewClient;

    HFGameListenerBridge(HFWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void onGameResLoadStart(String param) {
        HFGameManager.getWebViewCallback().onGameResLoadStart(param);
    }

    @Override
    public void onGameResLoadFinish(String param) {
        HFGameManager.getWebViewCallback().onGameResLoadFinish(param);
    }

    @Override
    public void onGameResLoadError(String errorCode,String errorMsg) {
        HFGameManager.getWebViewCallback().onGameResLoadError(errorCode,errorMsg);
    }

    @Override
    public void onGameLogData(String param) {
        HFGameManager.getWebViewCallback().onGameLogData(param);
    }

    @Override
    public void onGameEnter(String param) {
        HFGameManager.getWebViewCallback().onGameEnter(param);
    }

    @Override
    public void onGameStop(String param) {
        HFGameManager.getWebViewCallback().onGameStop(param);
    }

    @Override
    public void onGameRestart(String param) {
        HFGameManager.getWebViewCallback().onGameRestart(param);
    }

    @Override
    public void onGameError(String param) {
        HFGameManager.getWebViewCallback().onGameError(param);
    }

    @Override
    public void onGameExit(String param) {
        Logger.log("游戏退出，关闭webView");
        // The callback is notified before release, so it sees the exit while the client is still
        // live.
        HFGameManager.getWebViewCallback().onGameExit(param);
        webViewClient.release();
    }

    @Override
    public void onWebResError(String data) {
        HFGameManager.getWebViewCallback().onWebResError(data);
    }
}
