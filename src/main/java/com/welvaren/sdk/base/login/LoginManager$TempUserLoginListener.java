package com.welvaren.sdk.base.login;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.permission.ToastUtil;
import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Receives the result of a guest login. Both paths clear tempLoginCallback.
 */
class LoginManager$TempUserLoginListener
  implements TempUserManager$OnTempUserLoginListener
{
  final LoginManager this$0;

  LoginManager$TempUserLoginListener(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onLoginFail(String paramString, int paramInt)
  {
    this.this$0.hideLoading();
    this.this$0.tempLoginCallback = null;
    String str = paramString;
    // Uses a fixed localized message when the server sends no text.
    if (Logger.isEmpty(paramString))
      str = Localizer.translate("遊客登入失败，请用註冊或者用正式帐号登錄！");
    ToastUtil.show(LoginManager.context, str);
    // When loginDialog is null only the toast is shown, and handleLoginFailure is never called.
    if (LoginManager.loginDialog != null)
    {
      // A dialog that exists but is hidden is closed and the state cleared. A visible one has its
      // form re-enabled for another try.
      if (!LoginManager.loginDialog.isShowing())
      {
        this.this$0.closeLoginDialog();
        this.this$0.clearLoginState();
        this.this$0.handleLoginFailure(paramInt);
      }
      else
      {
        if (this.this$0.loginViewHolder != null)
        {
          this.this$0.loginViewHolder.showTab(1);
          this.this$0.loginViewHolder.setLoginEnabled(true);
        }
        this.this$0.handleLoginFailure(paramInt);
      }
    }
  }

  @Override
  public void onLoginSuccess(JSONObject paramJSONObject)
  {
    this.this$0.hideLoading();
    this.this$0.handleLoginResult(2, paramJSONObject, null);
    this.this$0.tempLoginCallback = null;
  }
}
