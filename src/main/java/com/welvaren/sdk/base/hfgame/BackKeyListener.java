package com.welvaren.sdk.base.hfgame;

import android.view.KeyEvent;
import android.view.View;

import com.welvaren.sdk.base.hf.webview.HFWebViewClient;

class BackKeyListener implements View.OnKeyListener {
   final HFWebViewActivity activity;
   final HFWebViewClient webViewClient;

   BackKeyListener(HFWebViewActivity activity, HFWebViewClient webViewClient) {
      this.activity = activity;
      this.webViewClient = webViewClient;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Back is always consumed, so it never closes the activity by itself.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         long now = System.currentTimeMillis();
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            // a second back press within 500 ms is handed to the page
            if (now - HFWebViewActivity.lastBackPressTime > 0L && now - HFWebViewActivity.lastBackPressTime <= 500L) {
               this.webViewClient.callJavaScript("fn_onBackPress", "");
               HFWebViewActivity.lastBackPressTime = 0L;
            } else {
               HFWebViewActivity.lastBackPressTime = now;
            }
            return true;
         }
      }

      return false;
   }
}
