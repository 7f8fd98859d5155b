/*
 * Handles the HTTP reply to the game list request and turns it into listener callbacks and the
 * shared game map. On a transport success it parses the body as JSON. When "code" is "0" and
 * "content" is non-empty, it first hands the raw content string to the listener with code 0, then
 * rebuilds HFGameManager.gameMap from the content array, keyed by game id. A transport error, bad
 * JSON, a non-zero code or empty content each report code 1 with null params, but only if a
 * listener was given.
 */
package com.welvaren.sdk.base.hfgame;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameListResponseHandler implements SsjjBaseListener {
   final SsjjHaiWaiListener listener;

   GameListResponseHandler(SsjjHaiWaiListener listener) {
      this.listener = listener;
   }

   @Override
   public void onCallback(int code, String message, SsjjHaiWaiParams params) {
      SsjjHaiWaiParams resultParams;
      if (code == 0) {
         String result = params.get("result");

         try {
            JSONObject response = new JSONObject(result);
            // A reply without "code" defaults to "-1" and so takes the failure branch below.
            String responseCode = Logger.getString(response, "code", "-1");
            if ("0".equals(responseCode)) {
               Logger.info("HFGameCenter", "get hf game info request successful");

               try {
                  String content = Logger.getString(response, "content", "");
                  if (!Logger.isEmpty(content)) {
                     if (this.listener != null) {
                        resultParams = new SsjjHaiWaiParams();
                        resultParams.add("hFGameInfo", content);
                        // The listener runs before the map is rebuilt, so anything it does at once
                        // still sees the previous map contents.
                        this.listener.onCallback(0, "get hf game info successful", resultParams);
                     }

                     // If this step or a later one throws, the catch below sends code 1, so the
                     // listener can then receive code 1 after the code 0 it already got.
                     JSONArray games = Logger.getJsonArray(response, "content");
                     if (games != null) {
                        // The map is cleared only when content is an array. Entries with an empty
                        // game id are skipped. A repeated id replaces the earlier entry, so the
                        // last one in the array wins.
                        HFGameManager.gameMap.clear();
                        Logger.info("HFGameCenter", "clear hfGameMap");

                        for(int index = 0; index < games.length(); ++index) {
                           HFGameInfo gameInfo = HFGameInfo.fromJson(games.getJSONObject(index));
                           if (!Logger.isEmpty(gameInfo.getGameId())) {
                              HFGameManager.gameMap.put(gameInfo.getGameId(), gameInfo);
                              Logger.info("HFGameCenter", "add game id: " + gameInfo.getGameId() + ", game link: " + gameInfo.getLink());
                           }
                        }
                     }
                  } else if (this.listener != null) {
                     this.listener.onCallback(1, "get hf game info failed: content is null", null);
                  }
               } catch (Exception e) {
                  if (this.listener != null) {
                     this.listener.onCallback(1, "get hf game info failed: " + e.getMessage(), null);
                  }
               }
            } else {
               Logger.error("HFGameCenter", "get hf game info request failed, code: " + responseCode + ", content: " + Logger.getString(response, "content", ""));
               if (this.listener != null) {
                  this.listener.onCallback(1, "get hf game info failed, code = " + responseCode, null);
               }
            }
         } catch (JSONException e) {
            if (this.listener != null) {
               this.listener.onCallback(1, "get hf game info failed: " + e.getMessage(), null);
            }
         }
      } else if (this.listener != null) {
         // A non-zero transport code never looks at params. It reports only the translated network
         // error text.
         this.listener.onCallback(1, Localizer.translate("網絡錯誤"), null);
      }

   }
}
