/*
 * Drives page loading for the game WebView and sets up its JavaScript bridge. initBridge registers
 * the shared wrappers from FuncRegistry along with a new HFGameFunc. That HFGameFunc's listener is
 * an HFGameListenerBridge that points back at this client, so a game-exit call from the page ends
 * in release(). Most overrides call super and only add logging. onReceivedError also passes the
 * error description to HFGameManager's webview callback through onWebResError, but only when a
 * callback is set. Every bridge built here gets its own HFGameFunc, so listeners are never shared
 * between clients.
 */
package com.welvaren.sdk.base.hf.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncRegistry;
import com.lanvelor.common.fromfn.web.base.client.BaseWebViewClient;
import com.lanvelor.common.fromfn.web.base.client.JsBridge;
import com.welvaren.sdk.base.hfgame.HFGameManager;
import com.welvaren.sdk.util.Logger;

public class HFWebViewClient extends BaseWebViewClient {

    public HFWebViewClient(WebView webView) {
        super(webView);
    }

    @Override
    public void initBridge(JsBridge bridge) {
        // The shared wrappers are added before the game wrapper, which is built fresh for this
        // client so that its exit event releases this client.
        bridge.addWrappers(FuncRegistry.getWrappers());
        HFGameFunc hfGameFunc = new HFGameFunc();
        hfGameFunc.setFuncHFGameListener(new HFGameListenerBridge(this));
        bridge.addWrapper(hfGameFunc);
    }

    // 游戏退出时调用，暂无需释放的资源
    public void release() {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("page start url:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("onPageFinished url:" + url);
        // A finish below 100, such as 80, is logged with the number so that a partial load shows
        // up in the log.
        if (view.getProgress() == 100) {
            Logger.log("onPageFinished Progress 100");
        } else {
            Logger.log("onPageFinished Progress:" + view.getProgress());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Logger.log("onLoadResource:" + url);
        Logger.log("onLoadResource Progress:" + view.getProgress());
        Logger.log("onLoadResource OriginalUrl:" + view.getOriginalUrl());
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        Logger.log("onTooManyRedirects:");
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.log("onReceivedHttpAuthRequest:" + host);
    }

    /**
     * This is the older onReceivedError signature that reports an int code; the code and
     * failingUrl are only logged.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.log("=== onReceivedError2 ==" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
        // Only the description is forwarded, and only when a callback is set, so with no callback
        // the error appears in the log alone.
        if (HFGameManager.getWebViewCallback() != null) {
            HFGameManager.getWebViewCallback().onWebResError(description);
        }
    }

}
