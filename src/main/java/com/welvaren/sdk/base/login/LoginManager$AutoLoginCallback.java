/*
 * Processes the server answer to an automatic login for a stored user and decides what the user
 * sees next. A failed request reopens the login panel with the default message. An empty result
 * shows a network toast, and reopens the panel only when needShowAutoDialog is set. A parsed
 * answer is sorted by its code: 0 hands the content JSON to handleLoginResult, 206 opens the
 * security verification dialog, and any other code reopens the panel with the server message. When
 * needShowAutoDialog is set, nothing happens while the manager's autoLoginBusy flag is on;
 * otherwise the loading view is hidden first.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.permission.ToastUtil;
import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginManager$AutoLoginCallback
  implements SsjjBaseListener
{
  final LoginManager loginManager;
  /**
   * Selects the branch. When true, work is skipped while autoLoginBusy is set. When false, loading
   * is hidden and the panel's dialog flag is always passed as true.
   */
  final boolean needShowAutoDialog;
  /**
   * The stored account being logged in, passed to showLoginPanel on the failure paths that reopen
   * the panel.
   */
  final UserRecord user;

  LoginManager$AutoLoginCallback(LoginManager loginManager, boolean needShowAutoDialog, UserRecord user)
  {
    this.loginManager = loginManager;
    this.needShowAutoDialog = needShowAutoDialog;
    this.user = user;
  }

  @Override
  public void onCallback(int responseCode, String responseContent, SsjjHaiWaiParams params)
  {
    if (responseCode == 0)
    {
      String result = params.get("result");
      Logger.log(LoginManager.TAG, "result success: " + result);
      // An empty result paired with a success code is treated as a network problem, and the toast
      // is shown in both branches.
      if (Logger.isEmptyResult(result))
      {
        ToastUtil.show(LoginManager.context, Localizer.translate("獲取數據錯誤，請檢查網絡！\n"));
        if (this.needShowAutoDialog)
        {
          // While autoLoginBusy is set, nothing further is shown for this answer: no loading view
          // and no panel.
          if (!this.loginManager.autoLoginBusy)
          {
            this.loginManager.showLoading();
            this.loginManager.showLoginPanel(this.user, this.needShowAutoDialog, this.loginManager.defaultMessage);
          }
        }
        else
        {
          this.loginManager.hideLoading();
        }
      }
      else
      {
        // DataRequest parses the raw result. If it is not JSON or lacks both code and error_code,
        // code stays -1 and content stays null, which falls to the default case below with a null
        // message.
        LoginManager$DataRequest dq = new LoginManager$DataRequest(this.loginManager, result);
        int code = dq.code;
        String msg = dq.content;
        com.welvaren.sdk.log.Logger.info("login requestData,code:" + code + ",content:" + msg);
        if (this.needShowAutoDialog)
        {
          if (!this.loginManager.autoLoginBusy)
          {
            this.loginManager.showLoading();
            switch (code)
            {
            case 0:
              try
              {
                JSONObject json = new JSONObject(msg);
                // The content string must itself be JSON. If parsing fails, handleLoginResult is
                // still called with a null object before the panel is reopened with the default
                // message.
                this.loginManager.handleLoginResult(3, json, null);
              }
              catch (JSONException e)
              {
                e.printStackTrace();
                this.loginManager.handleLoginResult(3, null, null);
                this.loginManager.showLoginPanel(this.user, this.needShowAutoDialog, this.loginManager.defaultMessage);
              }
              break;
            case 206:
            {
              // For 206 the oauth_token is read from the whole result JSON, not from content, and
              // a missing token becomes an empty string.
              String oauthToken = Logger.optString(dq.resultJson, "oauth_token", "");
              SecurityVerifyDialog.show(LoginManager.context, msg, oauthToken, new LoginManager$AutoLoginCallback$CancelWithDialog(this));
              break;
            }
            case 1001:
              this.loginManager.showLoginPanel(this.user, this.needShowAutoDialog, msg);
              break;
            default:
              this.loginManager.showLoginPanel(this.user, this.needShowAutoDialog, msg);
              break;
            }
          }
        }
        else
        {
          // Without the auto dialog, the loading view is hidden before any outcome is handled, and
          // autoLoginBusy is not consulted.
          this.loginManager.hideLoading();
          switch (code)
          {
          case 0:
            try
            {
              JSONObject json = new JSONObject(msg);
              this.loginManager.handleLoginResult(3, json, null);
            }
            catch (JSONException e)
            {
              e.printStackTrace();
              this.loginManager.handleLoginResult(3, null, null);
              // This branch always passes true as the panel's dialog flag, unlike the branch
              // above, which forwards needShowAutoDialog.
              this.loginManager.showLoginPanel(this.user, true, this.loginManager.defaultMessage);
            }
            break;
          case 206:
          {
            String oauthToken = Logger.optString(dq.resultJson, "oauth_token", "");
            SecurityVerifyDialog.show(LoginManager.context, msg, oauthToken, new LoginManager$AutoLoginCallback$CancelWithoutDialog(this));
            break;
          }
          case 1001:
            this.loginManager.showLoginPanel(this.user, true, msg);
            break;
          default:
            this.loginManager.showLoginPanel(this.user, true, msg);
            break;
          }
        }
      }
    }
    else
    {
      // A non-zero responseCode means the request itself failed, so no result is read.
      Logger.logError(LoginManager.TAG, "Auto Login failed");
      if (this.needShowAutoDialog)
      {
        if (!this.loginManager.autoLoginBusy)
        {
          this.loginManager.showLoading();
          this.loginManager.showLoginPanel(this.user, this.needShowAutoDialog, this.loginManager.defaultMessage);
        }
      }
      else
      {
        this.loginManager.hideLoading();
        this.loginManager.showLoginPanel(this.user, true, this.loginManager.defaultMessage);
      }
    }
  }
}
