package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * loginDialog is still set while onLoginDismissed runs, and is cleared only afterwards.
 */
class LoginManager$DismissListener
  implements DialogInterface.OnDismissListener
{
  final LoginManager this$0;

  LoginManager$DismissListener(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    this.this$0.onLoginDismissed();
    LoginManager.loginDialog = null;
  }
}
