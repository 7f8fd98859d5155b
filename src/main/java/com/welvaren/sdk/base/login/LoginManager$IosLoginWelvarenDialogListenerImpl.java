/*
 * Receives the outcome of the sign-in dialog used for loginWithApple. Cancel, error and exception
 * events go straight to the manager's callback when one is set. Completion reads id_token and code
 * from the Bundle and continues the login with APPLE_LOGIN_TYPE.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.util.Logger;

public class LoginManager$IosLoginWelvarenDialogListenerImpl
  implements WelvarenDialogListener
{
  final LoginManager loginManager;

  public LoginManager$IosLoginWelvarenDialogListenerImpl(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onCancel()
  {
    if (this.loginManager.callback != null)
      this.loginManager.callback.onCancel();
  }

  @Override
  public void onComplete(Bundle values)
  {
    try
    {
      String idToken = values.getString("id_token");
      String code = values.getString("code");
      this.loginManager.loginWithApple(idToken, code, LoginManager.APPLE_LOGIN_TYPE);
    }
    catch (Exception e)
    {
      // Any failure here, such as a null Bundle, is only logged. The callback is not told, so the
      // caller gets neither completion nor error.
      Logger.log("AppleLogin", "参数解析失败");
    }
  }

  @Override
  public void onError(DialogError e)
  {
    if (this.loginManager.callback != null)
      this.loginManager.callback.onError(e);
  }

  @Override
  public void onWelvarenException(WelvarenException e)
  {
    if (this.loginManager.callback != null)
      this.loginManager.callback.onWelvarenException(e);
  }
}
