/*
 * Parses a raw server reply into a code, a message and the whole JSON object. It reads two reply
 * shapes: code with content or result, and error_code with error.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginManager$DataRequest
{
  final LoginManager loginManager;
  /**
   * Stays -1 when the reply is empty or not JSON, has neither key, or its code cannot be read as
   * an int.
   */
  int code = -1;
  String content = null;
  JSONObject resultJson = null;

  LoginManager$DataRequest(LoginManager loginManager, String result)
  {
    this.loginManager = loginManager;
    if (Logger.isEmpty(result))
    {
      Logger.log(LoginManager.TAG, "get empty data...");
    }
    else
    {
      // Empty JSON arrays are turned into empty objects before parsing
      String text = result.replace("[]", "{}");
      JSONObject json;
      try
      {
        json = new JSONObject(text);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        json = null;
      }
      if (json == null)
      {
        Logger.log(LoginManager.TAG, "not json... + result");
      }
      else
      {
        this.resultJson = json;
        try
        {
          if (json.has("code"))
          {
            this.code = json.getInt("code");
            // content is preferred over result when both exist. A reply with code but neither key
            // leaves content null.
            if (json.has("content"))
              this.content = json.getString("content");
            else if (json.has("result"))
              this.content = json.getString("result");
          }
          else if (json.has("error_code"))
          {
            // If the error key is missing, the exception is caught after code is already set, so
            // code holds the error code while content stays null.
            this.code = json.getInt("error_code");
            this.content = json.getString("error");
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
