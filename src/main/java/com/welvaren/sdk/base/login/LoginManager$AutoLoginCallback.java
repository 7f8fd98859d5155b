package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.permission.ToastUtil;
import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the auto-login response for a saved user. With needShowAutoDialog set, nothing is done
 * while autoLoginBusy is set. Without it, loading is dismissed first and fallbacks always pass
 * true to showLoginPanel.
 */
class LoginManager$AutoLoginCallback
  implements SsjjBaseListener
{
  final LoginManager this$0;
  final boolean needShowAutoDialog;
  final UserRecord user;

  LoginManager$AutoLoginCallback(LoginManager paramLoginManager, boolean paramBoolean, UserRecord paramLoginUser)
  {
    this.this$0 = paramLoginManager;
    this.needShowAutoDialog = paramBoolean;
    this.user = paramLoginUser;
  }

  @Override
  public void onCallback(int paramInt, String paramString, SsjjHaiWaiParams paramSsjjHaiWaiParams)
  {
    if (paramInt == 0)
    {
      String str = paramSsjjHaiWaiParams.get("result");
      Logger.log(LoginManager.TAG, "result success: " + str);
      // Without the auto dialog, an empty result only dismisses loading and opens no panel. A
      // failed request, by contrast, does open the panel.
      if (Logger.isEmptyResult(str))
      {
        ToastUtil.show(LoginManager.context, Localizer.translate("獲取數據錯誤，請檢查網絡！\n"));
        if (this.needShowAutoDialog)
        {
          if (!this.this$0.autoLoginBusy)
          {
            this.this$0.showLoading();
            this.this$0.showLoginPanel(this.user, this.needShowAutoDialog, this.this$0.defaultMessage);
          }
        }
        else
        {
          this.this$0.hideLoading();
        }
      }
      else
      {
        // Empty or non-JSON data leaves code at -1, which takes the default branch with a null
        // message.
        LoginManager$DataRequest localDataRequest = new LoginManager$DataRequest(this.this$0, str);
        int i = localDataRequest.code;
        String str1 = localDataRequest.content;
        com.welvaren.sdk.log.Logger.info("login requestData,code:" + i + ",content:" + str1);
        if (this.needShowAutoDialog)
        {
          if (!this.this$0.autoLoginBusy)
          {
            this.this$0.showLoading();
            switch (i)
            {
            // Code 0 means content is a JSON login payload, passed on with type 3.
            case 0:
              try
              {
                JSONObject localJSONObject3 = new JSONObject(str1);
                this.this$0.handleLoginResult(3, localJSONObject3, null);
              }
              catch (JSONException localJSONException3)
              {
                localJSONException3.printStackTrace();
                this.this$0.handleLoginResult(3, null, null);
                this.this$0.showLoginPanel(this.user, this.needShowAutoDialog, this.this$0.defaultMessage);
              }
              break;
            // Code 206 asks for confirmation, with oauth_token taken from the raw response or
            // empty if absent. Cancelling reopens the panel.
            case 206:
            {
              String str2 = Logger.optString(localDataRequest.resultJson, "oauth_token", "");
              SecurityVerifyDialog.show(LoginManager.context, str1, str2, new LoginManager$AutoLoginCallback$CancelWithDialog(this));
              break;
            }
            // Code 1001 and any other code reopen the panel with the server's content as the
            // message.
            case 1001:
              this.this$0.showLoginPanel(this.user, this.needShowAutoDialog, str1);
              break;
            default:
              this.this$0.showLoginPanel(this.user, this.needShowAutoDialog, str1);
              break;
            }
          }
        }
        else
        {
          this.this$0.hideLoading();
          switch (i)
          {
          case 0:
            try
            {
              JSONObject localJSONObject2 = new JSONObject(str1);
              this.this$0.handleLoginResult(3, localJSONObject2, null);
            }
            catch (JSONException localJSONException2)
            {
              localJSONException2.printStackTrace();
              this.this$0.handleLoginResult(3, null, null);
              this.this$0.showLoginPanel(this.user, true, this.this$0.defaultMessage);
            }
            break;
          case 206:
          {
            String str3 = Logger.optString(localDataRequest.resultJson, "oauth_token", "");
            SecurityVerifyDialog.show(LoginManager.context, str1, str3, new LoginManager$AutoLoginCallback$CancelWithoutDialog(this));
            break;
          }
          case 1001:
            this.this$0.showLoginPanel(this.user, true, str1);
            break;
          default:
            this.this$0.showLoginPanel(this.user, true, str1);
            break;
          }
        }
      }
    }
    else
    {
      // Request failure: reopens the panel with the default message, unless autoLoginBusy blocks
      // it in the auto-dialog case.
      Logger.logError(LoginManager.TAG, "Auto Login failed");
      if (this.needShowAutoDialog)
      {
        if (!this.this$0.autoLoginBusy)
        {
          this.this$0.showLoading();
          this.this$0.showLoginPanel(this.user, this.needShowAutoDialog, this.this$0.defaultMessage);
        }
      }
      else
      {
        this.this$0.hideLoading();
        this.this$0.showLoginPanel(this.user, true, this.this$0.defaultMessage);
      }
    }
  }
}
