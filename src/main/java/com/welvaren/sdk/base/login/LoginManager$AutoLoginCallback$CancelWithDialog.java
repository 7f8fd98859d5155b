/*
 * Handles the choice made in the security verification dialog opened by an automatic login that
 * had its dialog flag set. Cancelling shows a toast and reopens the login panel with no preset
 * user and the same flag. Continuing does nothing.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.util.Logger;

class LoginManager$AutoLoginCallback$CancelWithDialog
  implements LoginConfirmListener
{
  final LoginManager$AutoLoginCallback autoLoginCallback;

  LoginManager$AutoLoginCallback$CancelWithDialog(LoginManager$AutoLoginCallback autoLoginCallback)
  {
    this.autoLoginCallback = autoLoginCallback;
  }

  @Override
  public void onCancelLogin()
  {
    Logger.showToast(LoginManager.context, Localizer.translate("取消登錄"));
    this.autoLoginCallback.loginManager.showLoginPanel(null, this.autoLoginCallback.needShowAutoDialog, "");
  }

  @Override
  public void onContinueLogin()
  {
  }
}
