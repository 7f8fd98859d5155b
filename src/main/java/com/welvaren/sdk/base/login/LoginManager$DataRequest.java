package com.welvaren.sdk.base.login;

import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a server response. On empty or non-JSON input, code stays -1 and content stays null.
 * resultJson is set whenever parsing succeeds.
 */
class LoginManager$DataRequest
{
  final LoginManager this$0;
  int code = -1;
  String content = null;
  JSONObject resultJson = null;

  LoginManager$DataRequest(LoginManager paramLoginManager, String paramString)
  {
    this.this$0 = paramLoginManager;
    if (Logger.isEmpty(paramString))
    {
      Logger.log(LoginManager.TAG, "get empty data...");
    }
    else
    {
      // Empty JSON arrays are turned into empty objects before parsing
      String str = paramString.replace("[]", "{}");
      JSONObject localJSONObject;
      try
      {
        localJSONObject = new JSONObject(str);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        localJSONObject = null;
      }
      if (localJSONObject == null)
      {
        Logger.log(LoginManager.TAG, "not json... + result");
      }
      else
      {
        this.resultJson = localJSONObject;
        try
        {
          // code wins over error_code, and content is read from content, else result. Example:
          // {"code":0,"content":"x"} gives code 0 and content "x".
          if (localJSONObject.has("code"))
          {
            this.code = localJSONObject.getInt("code");
            if (localJSONObject.has("content"))
              this.content = localJSONObject.getString("content");
            else if (localJSONObject.has("result"))
              this.content = localJSONObject.getString("result");
          }
          else if (localJSONObject.has("error_code"))
          {
            this.code = localJSONObject.getInt("error_code");
            this.content = localJSONObject.getString("error");
          }
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
    }
  }
}
