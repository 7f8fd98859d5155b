package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.third.ThirdUiController;
import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Applies the server game config: the FB app id, the HuaWei login switch and the praise-guide
 * flag. A failed request changes nothing.
 */
class LoginManager$GameConfigCallback
  implements SsjjBaseListener
{
  final LoginManager this$0;

  LoginManager$GameConfigCallback(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onCallback(int paramInt, String paramString, SsjjHaiWaiParams paramSsjjHaiWaiParams)
  {
    if (paramInt == 0)
    {
      String str = paramSsjjHaiWaiParams.get("result");
      Logger.log(LoginManager.TAG, "result success: " + str);
      try
      {
        JSONObject localJSONObject1 = new JSONObject(str);
        Logger.log("getGameConfigTask:" + str);
        // Both code and content must be non-empty, but the code value itself is not checked.
        // Content is a JSON string that gets parsed a second time.
        if ((!"".equals(localJSONObject1.getString("code"))) && (!"".equals(localJSONObject1.getString("content"))))
        {
          JSONObject localJSONObject2 = new JSONObject(localJSONObject1.getString("content"));
          ThirdUiController.getInstance().setBindingValue("FB", Logger.optString(localJSONObject2, "fb_app_id", ""));
          ThirdUiController.getInstance().setBindingValue("HuaWei", Logger.optString(localJSONObject2, "open_huawei_login", ""));
          // An open panel shows the buttons the bindings now give.
          if (this.this$0.loginViewHolder != null)
            this.this$0.loginViewHolder.getView().refreshLoginTab();
          // A missing open_praise_guide throws after both configs are already set. showPraiseGuide
          // is only ever set true here, never cleared.
          if ("yes".equalsIgnoreCase(localJSONObject2.getString("open_praise_guide")))
            LoginManager.showPraiseGuide = true;
        }
      }
      catch (Exception localException)
      {
        Logger.logException(localException);
      }
    }
  }
}
