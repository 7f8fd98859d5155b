/*
 * Handles the cancel choice from a confirmation shown during a login request. It cancels the login
 * in the manager first and then shows the cancel toast. Choosing to continue does nothing.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.util.Logger;

class LoginManager$LoginRequestCallBack$CancelListener
  implements LoginConfirmListener
{
  final LoginManager$LoginRequestCallBack loginRequestCallBack;

  LoginManager$LoginRequestCallBack$CancelListener(LoginManager$LoginRequestCallBack loginRequestCallBack)
  {
    this.loginRequestCallBack = loginRequestCallBack;
  }

  @Override
  public void onCancelLogin()
  {
    this.loginRequestCallBack.loginManager.cancelLogin();
    Logger.showToast(LoginManager.context, Localizer.translate("取消登錄"));
  }

  @Override
  public void onContinueLogin()
  {
  }
}
