/*
 * Handles the same cancel as the with-dialog variant, but it is created in the branch where
 * needShowAutoDialog is false. It always reopens the login panel with true as the dialog flag and
 * no preset user.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.util.Logger;

class LoginManager$AutoLoginCallback$CancelWithoutDialog
  implements LoginConfirmListener
{
  final LoginManager$AutoLoginCallback autoLoginCallback;

  LoginManager$AutoLoginCallback$CancelWithoutDialog(LoginManager$AutoLoginCallback autoLoginCallback)
  {
    this.autoLoginCallback = autoLoginCallback;
  }

  @Override
  public void onCancelLogin()
  {
    Logger.showToast(LoginManager.context, Localizer.translate("取消登錄"));
    this.autoLoginCallback.loginManager.showLoginPanel(null, true, "");
  }

  @Override
  public void onContinueLogin()
  {
  }
}
