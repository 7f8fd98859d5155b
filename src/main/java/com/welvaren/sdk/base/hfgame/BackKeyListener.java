package com.welvaren.sdk.base.hfgame;

import android.view.KeyEvent;
import android.view.View;

import com.welvaren.sdk.base.hf.webview.HFWebViewClient;

class BackKeyListener implements View.OnKeyListener {
   final HFWebViewActivity activity;
   final HFWebViewClient bridge;

   BackKeyListener(HFWebViewActivity activity, HFWebViewClient bridge) {
      this.activity = activity;
      this.bridge = bridge;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // 0 is ACTION_DOWN and 4 is KEYCODE_BACK. Back is always consumed, so it never closes the
      // activity by itself.
      if (event.getAction() == 0) {
         long now = System.currentTimeMillis();
         if (keyCode == 4) {
            // a second back press within 500 ms is handed to the page
            if (now - HFWebViewActivity.lastBackPressTime > 0L && now - HFWebViewActivity.lastBackPressTime <= 500L) {
               this.bridge.callJavaScript("fn_onBackPress", "");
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
