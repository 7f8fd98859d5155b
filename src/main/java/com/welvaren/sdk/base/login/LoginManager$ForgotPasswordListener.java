/*
 * Dialog button handler for a forgotten password. It dismisses the dialog and saves the typed
 * username to lastUsername. It then either resets the password through the manager or opens the
 * find-by-email page in a web view dialog.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.ui.WebViewDialog;

class LoginManager$ForgotPasswordListener
  implements DialogInterface.OnClickListener
{
  final LoginManager loginManager;

  LoginManager$ForgotPasswordListener(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // Skipped when no login view holder exists, leaving lastUsername unchanged.
    if (this.loginManager.loginViewHolder != null)
      LoginManager.lastUsername = this.loginManager.loginViewHolder.getView().usernameField.editText.getText().toString();
    String str;
    // Only channel hw1-hk uses resetPassword; every other channel gets the web page under baseUrl.
    if ("hw1-hk".equals(LoginManager.deviceInfo.channelId))
    {
      this.loginManager.resetPassword();
    }
    else
    {
      str = SdkConfig.baseUrl + "user/ucenter/find_by_email";
      new WebViewDialog(LoginManager.context, str, null).show("ForgotPwd", Localizer.translate("找回密碼"));
    }
  }
}
