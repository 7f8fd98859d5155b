package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.base.permission.ToastUtil;
import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the mail send or verify response. The loading listener is hidden first on every path.
 */
class LoginManager$MailCallback
  implements SsjjBaseListener
{
  final LoginManager loginManager;

  LoginManager$MailCallback(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onCallback(int paramInt, String paramString, SsjjHaiWaiParams paramSsjjHaiWaiParams)
  {
    if (this.loginManager.loadingListener != null)
      this.loginManager.loadingListener.onHide();
    // The mail-verify step lasts only while the check runs: any answer ends it.
    int step = this.loginManager.loginStep;
    this.loginManager.loginStep = 0;
    if (paramInt == 0)
    {
      String str = paramSsjjHaiWaiParams.get("result");
      // The expired marker is matched by plain string equality before any JSON parsing.
      if (str.equals(LoginManager.RESULT_EXPIRED))
      {
        ToastUtil.show(LoginManager.context, Localizer.translate("驗證過期，請重新登錄"));
      }
      else
      {
        try
        {
          JSONObject json = new JSONObject(str);
          if ("0".equals(json.getString("code")))
          {
            // At the verify step success means the mail was verified and login goes on. At other
            // steps it only confirms the mail was sent.
            if (step == SecurityVerifyDialog.STEP_VERIFY_MAIL)
              this.loginManager.onMailVerified();
            else
              ToastUtil.show(LoginManager.context, Localizer.translate("郵件發送成功"));
          }
          else
          {
            // A missing result key throws here and is reported by the catch below.
            ToastUtil.show(LoginManager.context,
                json.getString("result") + Localizer.translate("郵件發送失敗"));
          }
        }
        catch (JSONException e)
        {
          // Parse errors are logged and shown as a failed send.
          Logger.logException(e);
          ToastUtil.show(LoginManager.context, Localizer.translate("郵件發送失敗"));
        }
      }
    }
    else
    {
      ToastUtil.show(LoginManager.context, Localizer.translate("加載數據失敗"));
    }
  }
}
