/*
 * On dismissal, notifies the manager first and only then clears the static loginDialog, so
 * onLoginDismissed runs while loginDialog still refers to the dialog.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class LoginManager$DismissListener
  implements DialogInterface.OnDismissListener
{
  final LoginManager loginManager;

  LoginManager$DismissListener(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    this.loginManager.onLoginDismissed();
    LoginManager.loginDialog = null;
  }
}
