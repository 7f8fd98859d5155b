package com.welvaren.sdk.base.hfgame;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.hf.webview.HFGameListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates HFGameListener events from the game page into SsjjHaiWaiListener callbacks with fixed
 * codes. 101–103 cover resource load start, finish and error; 104 is log data; 105 enter; 106
 * stop; 107 restart; 108 error; 109 exit; 1 means the game could not be opened. Each method does
 * nothing for a null listener. Incoming strings are dropped except the error code and message, log
 * data, role id and exit info. Log and exit events also carry HFGameManager.currentGameId.
 */
class HFWebViewListenerAdapter implements HFGameListener {
   final SsjjHaiWaiListener listener;

   HFWebViewListenerAdapter(SsjjHaiWaiListener listener) {
      this.listener = listener;
   }

   @Override
   public void onGameResLoadStart(String data) {
      if (this.listener != null) {
         this.listener.onCallback(101, "hfgame load res start", new SsjjHaiWaiParams());
      }

   }

   @Override
   public void onGameResLoadFinish(String data) {
      if (this.listener != null) {
         this.listener.onCallback(102, "hfgame load res finish", new SsjjHaiWaiParams());
      }

   }

   @Override
   public void onGameResLoadError(String errorCode, String errorMsg) {
      if (this.listener != null) {
         SsjjHaiWaiParams params = new SsjjHaiWaiParams();
         params.add("hFGameErrorCode", errorCode);
         params.add("hFGameErrorMsg", errorMsg);
         this.listener.onCallback(103, "hfgame loads res error", params);
      }

   }

   @Override
   public void onGameLogData(String data) {
      if (this.listener != null) {
         SsjjHaiWaiParams params = new SsjjHaiWaiParams();
         params.add("data", data);
         params.add("hFGameId", HFGameManager.currentGameId);
         this.listener.onCallback(104, "log data", params);
      }

   }

   @Override
   public void onGameEnter(String roleId) {
      if (this.listener != null) {
         SsjjHaiWaiParams params = new SsjjHaiWaiParams();
         params.add("hfGameRoleId", roleId);
         this.listener.onCallback(105, "enter game", params);
      }

   }

   @Override
   public void onGameStop(String data) {
      if (this.listener != null) {
         this.listener.onCallback(106, "stop game", new SsjjHaiWaiParams());
      }

   }

   @Override
   public void onGameRestart(String data) {
      if (this.listener != null) {
         // Restart uses the same message text as stop, so callers must tell the two apart by code.
         this.listener.onCallback(107, "stop game", new SsjjHaiWaiParams());
      }

   }

   @Override
   public void onGameError(String data) {
      if (this.listener != null) {
         this.listener.onCallback(108, "game error", new SsjjHaiWaiParams());
      }

   }

   /**
    * Exit info that parses as a JSON object is sent with hFGameId added; for example, {"score":5}
    * becomes {"score":5,"hFGameId":"g1"}. Null or non-JSON info still sends code 109, but with
    * empty params.
    */
   @Override
   public void onGameExit(String exitInfo) {
      SsjjHaiWaiParams params = new SsjjHaiWaiParams();
      if (exitInfo != null) {
         try {
            JSONObject exitJson = new JSONObject(exitInfo);
            exitJson.put("hFGameId", HFGameManager.currentGameId);
            params.add("hFGameExitInfo", exitJson.toString());
            if (this.listener != null) {
               this.listener.onCallback(109, "onHFGameExit", params);
            }

            // Returning here keeps the fallback callback below from firing a second time.
            return;
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      if (this.listener != null) {
         this.listener.onCallback(109, "onHFGameExit", new SsjjHaiWaiParams());
      }

   }

   @Override
   public void onWebResError(String message) {
      if (this.listener != null) {
         // The message from launchGame is not passed on. The caller gets only code 1 and "open
         // failed".
         this.listener.onCallback(1, "open failed", new SsjjHaiWaiParams());
      }

   }
}
