/*
 * Finishes a guest login for the manager. Success hides loading and hands the content to
 * handleLoginResult. Failure hides loading, then shows the given message, or a translated default
 * when the message is empty.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.permission.ToastUtil;
import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Receives the result of a guest login. Both paths clear tempUserManager.
 */
class LoginManager$TempUserLoginListener
  implements TempUserManager.OnTempUserLoginListener
{
  final LoginManager loginManager;

  LoginManager$TempUserLoginListener(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onLoginFail(String msg, int code)
  {
    this.loginManager.hideLoading();
    this.loginManager.tempUserManager = null;
    String message = msg;
    if (Logger.isEmpty(msg))
      message = Localizer.translate("遊客登入失败，请用註冊或者用正式帐号登錄！");
    ToastUtil.show(LoginManager.context, message);
    // With no login dialog at all, the failure is only shown as a toast and handleLoginFailure is
    // not called.
    if (LoginManager.loginDialog != null)
    {
      // A dialog that exists but is not showing is closed, and the login state is cleared, before
      // the failure is reported.
      if (!LoginManager.loginDialog.isShowing())
      {
        this.loginManager.closeLoginDialog();
        this.loginManager.clearLoginState();
        this.loginManager.handleLoginFailure(code);
      }
      else
      {
        // An open dialog stays up: tab 1 is shown and login is enabled again before the failure is
        // reported.
        if (this.loginManager.loginViewHolder != null)
        {
          this.loginManager.loginViewHolder.showTab(1);
          this.loginManager.loginViewHolder.setLoginEnabled(true);
        }
        this.loginManager.handleLoginFailure(code);
      }
    }
  }

  @Override
  public void onLoginSuccess(JSONObject content)
  {
    this.loginManager.hideLoading();
    this.loginManager.handleLoginResult(2, content, null);
    this.loginManager.tempUserManager = null;
  }
}
