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
  final LoginManager this$0;

  LoginManager$MailCallback(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onCallback(int paramInt, String paramString, SsjjHaiWaiParams paramSsjjHaiWaiParams)
  {
    if (this.this$0.loadingListener != null)
      this.this$0.loadingListener.onHide();
    // Step 7 lasts only while the check runs: any answer ends it.
    int step = this.this$0.loginStep;
    this.this$0.loginStep = 0;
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
          JSONObject localJSONObject = new JSONObject(str);
          if ("0".equals(localJSONObject.getString("code")))
          {
            // At login step 7 success means the mail was verified and login goes on. At other
            // steps it only confirms the mail was sent.
            if (step == 7)
              this.this$0.onMailVerified();
            else
              ToastUtil.show(LoginManager.context, Localizer.translate("郵件發送成功"));
          }
          else
          {
            // A missing result key throws here and is reported by the catch below.
            ToastUtil.show(LoginManager.context,
                localJSONObject.getString("result") + Localizer.translate("郵件發送失敗"));
          }
        }
        catch (JSONException localJSONException)
        {
          // Parse errors are logged and shown as a failed send.
          Logger.logException(localJSONException);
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
