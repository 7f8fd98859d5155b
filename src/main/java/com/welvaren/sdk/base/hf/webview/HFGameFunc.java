/*
 * Receives game lifecycle and resource-loading events that the page's JavaScript calls through the
 * FNJSLib wrapper, logs each one, and forwards it to the one HFGameListener set through
 * setFuncHFGameListener. Each handler takes a string payload and a FuncBack, but the FuncBack is
 * used only on failure, to return -1 with the exception text; a successful call sends nothing
 * back. Until a listener is set, events are logged and dropped. The resource-load error is the
 * only event whose payload is parsed: its JSON is split into errorCode and errorMsg before it is
 * forwarded.
 */
package com.welvaren.sdk.base.hf.webview;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;

import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HFGameFunc extends FNJSLib.CustomFuncWrapper {

    /**
     * Null until setFuncHFGameListener runs; every handler checks it and skips forwarding when it
     * is null.
     */
    private HFGameListener mFuncHFGameListener;

    // 加载游戏资源开始
    public void onHFGameResLoadStart(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameResLoadStart: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameResLoadStart(param);
        } catch (Throwable t) {
            t.printStackTrace();
            // A null fb means the failure is only printed and the page never hears of it.
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 加载游戏资源完成
    public void onHFGameResLoadFinish(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameResLoadFinish: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameResLoadFinish(param);
        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 加载资源错误
    public void onHFGameResLoadError(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameResLoadError: " + param);
        try {
            // When the payload is empty by Logger.isEmpty, the listener is still told of the
            // error, with both code and message as empty strings.
            if (!Logger.isEmpty(param)) {
                try {
                    JSONObject json = new JSONObject(param);
                    // Both fields are read with "" as the default argument; the listener takes the
                    // code first, the reverse of the order they are read here.
                    String errorMsg = Logger.getString(json, "errorMsg", "");
                    String errorCode = Logger.getString(json, "errorCode", "");
                    // The listener call sits inside the inner try, but any exception it throws
                    // other than JSONException falls through to the outer catch, which sends the
                    // same -1 reply.
                    if (mFuncHFGameListener != null)
                        mFuncHFGameListener.onGameResLoadError(errorCode,errorMsg);

                } catch (JSONException e) {
                    // Malformed JSON is not passed to the listener; the page gets -1 like any
                    // other failure here.
                    e.printStackTrace();
                    if (fb != null)
                        fb.onBack(-1, e.toString(), "");
                }
            }else {
                if (mFuncHFGameListener != null)
                    mFuncHFGameListener.onGameResLoadError("","");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 游戏中事件上报
    public void onHFGameLogData(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameLogData: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameLogData(param);
        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 游戏进入
    public void onHFGameEnter(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameEnter: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameEnter(param);
        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 游戏暂停
    public void onHFGameStop(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameStop: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameStop(param);
        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 游戏重启
    public void onHFGameReStart(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameReStart: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameRestart(param);
        } catch (Exception t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }

    }

    // 游戏错误
    public void onHFGameError(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameError: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameError(param);
        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    // 游戏退出
    public void onHFGameExit(String param, FNJSLib.FuncBack fb) {
        Logger.log("onHFGameExit: " + param);
        try {
            if (mFuncHFGameListener != null)
                mFuncHFGameListener.onGameExit(param);
        } catch (Throwable t) {
            t.printStackTrace();
            if (fb != null)
                fb.onBack(-1, t.toString(), "");
        }
    }

    /**
     * HFWebViewClient.initBridge calls this with an HFGameListenerBridge; a later call replaces
     * the earlier listener.
     */
    public void setFuncHFGameListener(HFGameListener funcHFGameListener) {
        mFuncHFGameListener = funcHFGameListener;
    }
}
