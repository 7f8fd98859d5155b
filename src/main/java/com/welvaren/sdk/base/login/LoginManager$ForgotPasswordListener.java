package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.ui.WebViewDialog;

class LoginManager$ForgotPasswordListener
  implements DialogInterface.OnClickListener
{
  final LoginManager this$0;

  LoginManager$ForgotPasswordListener(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // Copies the typed username into the static lastUsername before leaving the form.
    if (this.this$0.loginViewHolder != null)
      LoginManager.lastUsername = this.this$0.loginViewHolder.getView().usernameField.editText.getText().toString();
    String str;
    // Only the hw1-hk channel resets the password inside the SDK. Every other channel opens the
    // find-by-email web page under SdkConfig.baseUrl.
    if ("hw1-hk".equals(LoginManager.deviceInfo.channelId))
    {
      this.this$0.resetPassword();
    }
    else
    {
      str = SdkConfig.baseUrl + "user/ucenter/find_by_email";
      new WebViewDialog(LoginManager.context, str, null).show("ForgotPwd", Localizer.translate("找回密碼"));
    }
  }
}
