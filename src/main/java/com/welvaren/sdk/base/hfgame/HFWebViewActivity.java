/*
 * Shows a game page full-screen in an HFWebView inside an SDK-managed activity. open stores the
 * URL and orientation in static fields and starts the activity by name. onCreate reads those
 * fields, sets the orientation, wires an HFGameWebViewClient and the back key listener, loads the
 * URL and shows a loading dialog. Because the hand-off goes through statics, a second open before
 * onCreate runs overwrites the first one's URL. closeActivity destroys the web view before
 * finishing.
 */
package com.welvaren.sdk.base.hfgame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.hf.webview.HFWebView;
import com.welvaren.sdk.base.ui.BaseActivity;
import com.welvaren.sdk.util.Logger;

public class HFWebViewActivity extends BaseActivity {
   private HFWebView webView;
   private ProgressDialog loadingDialog;
   /**
    * Static so that open and the later onCreate can share the values. The last call to open wins.
    */
   private static String currentUrl;
   private static String orientationMode = "3";
   /**
    * Shared with BackKeyListener, which compares presses against it. It is reset in onCreate so a
    * press from an earlier session does not count toward a double press.
    */
   static long lastBackPressTime = 0L;

   public HFWebViewActivity(Activity activity) {
      super(activity);
   }

   public static void open(Activity activity, String url, String orientation) {
      // A null activity or an empty URL makes the call do nothing, with no error reported.
      if (activity != null && !Logger.isEmpty(url)) {
         Intent intent = new Intent();
         currentUrl = url;
         orientationMode = orientation;
         openSdkActivity(activity, intent, "HFWebViewActivity");
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      lastBackPressTime = 0L;
      // "1": landscape, "2": portrait, "3": follow the sensor
      if ("1".equals(orientationMode)) {
         // Any other value leaves the orientation unchanged.
         this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
      } else if ("2".equals(orientationMode)) {
         this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
      } else if ("3".equals(orientationMode)) {
         this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
      }

      // Created once per instance. Show and dismiss reuse it.
      if (this.loadingDialog == null) {
         this.loadingDialog = this.createLoadingDialog();
      }

      this.webView = new HFWebView(this.getActivity());
      // The same client goes to the key listener so a double back press can call into the page's
      // JavaScript.
      HFGameWebViewClient webViewClient = new HFGameWebViewClient(this, this.webView);
      this.webView.setOnKeyListener(new BackKeyListener(this, webViewClient));
      this.webView.setWebViewClient(webViewClient);
      // The web view fills the window.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = Gravity.CENTER;
      this.getActivity().setContentView(this.webView, layoutParams);
      // With an empty URL the view stays blank and no dialog is shown.
      if (!Logger.isEmpty(currentUrl)) {
         this.webView.loadUrl(currentUrl);
         this.showLoadingDialog();
      }

   }

   private void showLoadingDialog() {
      if (this.loadingDialog != null) {
         if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
         }
      }

   }

   final void dismissLoadingDialog() {
      if (this.loadingDialog != null) {
         if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
         }
      }

   }

   private ProgressDialog createLoadingDialog() {
      ProgressDialog dialog = new ProgressDialog(this.getActivity());
      // The feature has to be requested before the dialog is shown.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setMessage(Localizer.translate("加载中..."));
      // Cancelable, so the user can dismiss the dialog while the page keeps loading.
      dialog.setCancelable(true);
      return dialog;
   }

   /**
    * The web view is destroyed and nulled before finishing, so a second call skips the destroy.
    */
   final void closeActivity() {
      if (this.webView != null) {
         this.webView.destroyWebView();
         this.webView = null;
      }

      this.getActivity().finish();
   }
}
