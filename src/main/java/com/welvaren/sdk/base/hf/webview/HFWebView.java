/*
 * A WebView subclass in which all three constructors apply the same settings through initSettings,
 * ready to host the game page and its JavaScript bridge. Remote content debugging is switched on
 * only when WebDebugConfig allows it and the device runs KitKat or later. destroyWebView tears the
 * view down; once it has run, the view must not be used again.
 */
package com.welvaren.sdk.base.hf.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvaren.sdk.WebDebugConfig;

public class HFWebView extends WebView {

    public HFWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public HFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public HFWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }

    private void initSettings(Context context) {
        // setWebContentsDebuggingEnabled is static, so it affects every WebView in the process,
        // not just this one.
        if (WebDebugConfig.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // JavaScript must be on, or the page cannot call the bridge functions that HFWebViewClient
        // registers.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        getSettings().setNeedInitialFocus(false);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
    }

    public void destroyWebView() {
        // Clearing both clients before stopLoading and destroy keeps the stopped load from
        // reporting to them.
        setWebChromeClient(null);
        setWebViewClient(null);
        stopLoading();
        destroy();
    }
}
