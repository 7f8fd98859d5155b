package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.util.Logger;

/**
 * Bridges the Apple sign-in dialog. Cancel, error and exception are forwarded to the manager
 * callback when it is set.
 */
public class LoginManager$IosLoginWelvarenDialogListenerImpl
  implements WelvarenDialogListener
{
  final LoginManager this$0;

  public LoginManager$IosLoginWelvarenDialogListenerImpl(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onCancel()
  {
    if (this.this$0.callback != null)
      this.this$0.callback.onCancel();
  }

  @Override
  public void onComplete(Bundle paramBundle)
  {
    try
    {
      // id_token and code go to loginWithApple. Any exception, including a null bundle, is only
      // logged, and no callback fires.
      String str1 = paramBundle.getString("id_token");
      String str2 = paramBundle.getString("code");
      LoginManager localLoginManager = this.this$0;
      localLoginManager.loginWithApple(str1, str2, LoginManager.APPLE_LOGIN_TYPE);
    }
    catch (Exception localException)
    {
      Logger.log("AppleLogin", "参数解析失败");
    }
  }

  @Override
  public void onError(DialogError paramDialogError)
  {
    if (this.this$0.callback != null)
      this.this$0.callback.onError(paramDialogError);
  }

  @Override
  public void onWelvarenException(WelvarenException paramWelvarenException)
  {
    if (this.this$0.callback != null)
      this.this$0.callback.onWelvarenException(paramWelvarenException);
  }
}
