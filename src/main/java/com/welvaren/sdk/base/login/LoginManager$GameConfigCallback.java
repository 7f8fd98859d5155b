/*
 * Applies the game configuration fetched from the server. The reply's content string is parsed as
 * a second JSON object whose fields set two ThirdUiController bindings and may turn on the praise
 * guide. A non-zero responseCode is ignored.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.third.ThirdUiController;
import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

class LoginManager$GameConfigCallback
  implements SsjjBaseListener
{
  final LoginManager loginManager;

  LoginManager$GameConfigCallback(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onCallback(int responseCode, String responseContent, SsjjHaiWaiParams params)
  {
    if (responseCode == 0)
    {
      String result = params.get("result");
      Logger.log(LoginManager.TAG, "result success: " + result);
      try
      {
        JSONObject json = new JSONObject(result);
        Logger.log("getGameConfigTask:" + result);
        // getString throws when code or content is missing. That error, like any bad JSON, is only
        // logged by the catch below, and nothing is applied.
        if (!"".equals(json.getString("code")) && !"".equals(json.getString("content")))
        {
          JSONObject config = new JSONObject(json.getString("content"));
          ThirdUiController.getInstance().setBindingValue("FB", Logger.optString(config, "fb_app_id", ""));
          ThirdUiController.getInstance().setBindingValue("HuaWei", Logger.optString(config, "open_huawei_login", ""));
          // An open panel shows the buttons the bindings now give.
          if (this.loginManager.loginViewHolder != null)
            this.loginManager.loginViewHolder.getView().refreshLoginTab();
          // Only yes, in any letter case, turns the flag on; nothing here turns it off. A missing
          // open_praise_guide key throws after the bindings are already set.
          if ("yes".equalsIgnoreCase(config.getString("open_praise_guide")))
            LoginManager.showPraiseGuide = true;
        }
      }
      catch (Exception e)
      {
        Logger.logException(e);
      }
    }
  }
}
