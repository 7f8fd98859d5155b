package com.welvaren.sdk.base.hfgame;

import android.webkit.WebView;

import com.welvaren.sdk.base.hf.webview.HFWebViewClient;

/**
 * The client of HFWebViewActivity's page: the loading dialog goes when the page finishes, and the
 * game's exit (HFGameListenerBridge calls release) closes the web view and its Activity.
 */
class HFGameWebViewClient extends HFWebViewClient {
   final HFWebViewActivity activity;

   HFGameWebViewClient(HFWebViewActivity activity, WebView webView) {
      super(webView);
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      this.activity.dismissLoadingDialog();
   }

   @Override
   public void release() {
      this.activity.closeActivity();
   }
}
