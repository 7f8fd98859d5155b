/*
 * Keeps the loaded game list in a static map and opens games in HFWebViewActivity. loadGameList
 * posts the user's token and uid, a timestamp and device fields to the game config endpoint.
 * GameListResponseHandler then fills gameMap from the reply. A game can only open after a
 * successful load: launchGame looks the id up in the map, records currentGameId and the callback
 * in static fields, and starts the activity with the built URL and the game's orientation flag.
 * Only one callback is held, so opening another game replaces it.
 */
package com.welvaren.sdk.base.hfgame;

import android.app.Activity;
import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.hf.webview.HFGameListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class HFGameManager {
   /**
    * Written by GameListResponseHandler and read at launch. It is a plain HashMap with no
    * synchronization.
    */
   static final Map<String, HFGameInfo> gameMap = new HashMap<String, HFGameInfo>();
   private static HFGameListener webViewCallback;
   static String currentGameId;

   public static void loadGameList(Context context, SsjjHaiWaiListener listener) {
      String url = SdkConfig.baseUrl + "sdk/hg/game_conf";
      RequestParams requestParams = new RequestParams();
      requestParams.addBodyParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
      // The timestamp is in whole seconds. For example, 1234567 ms becomes "1234".
      requestParams.addBodyParameter("timestamp", "" + System.currentTimeMillis() / 1000L);
      requestParams.addBodyParameter("uid", LoginManager.getInstance().getUserInfo().uid);
      DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
      deviceInfo.fillPostParams(requestParams);
      new HttpUtils().send(context, HttpMethod.POST, url, requestParams, new GameListResponseHandler(listener));
   }

   public static void openGameWithListener(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
      // The adapter maps web view events to numeric listener codes (1 and 101–109).
      launchGame(context, params, new HFWebViewListenerAdapter(listener));
   }

   public static HFGameListener getWebViewCallback() {
      return webViewCallback;
   }

   private static void launchGame(Context context, SsjjHaiWaiParams params, HFGameListener callback) {
      String gameId = params.get("hFGameId");
      String chapter = params.get("hFGameChapter");
      String mode = params.get("hFGameMode");
      if (Logger.isEmpty(gameId)) {
         if (callback != null) {
            callback.onWebResError("hf gameId cannot be empty");
         }

      } else {
         // Set before the lookup, so even an id missing from the map replaces the previous current
         // id.
         currentGameId = gameId;
         String gameUrl = buildGameUrl(gameId, chapter, mode);
         if (Logger.isEmpty(gameUrl)) {
            if (callback != null) {
               callback.onWebResError("hf game id does not exist");
            }

         } else {
            // Stored only when a URL was built, and exposed through getWebViewCallback.
            webViewCallback = callback;
            // The context must be an Activity. The map entry cannot be null here, because
            // buildGameUrl returns a non-empty URL only when the entry exists.
            HFWebViewActivity.open((Activity)context, gameUrl, gameMap.get(currentGameId).getHorizontal());
         }
      }
   }

   private static String buildGameUrl(String gameId, String chapter, String mode) {
      return !Logger.isEmpty(gameId) && gameMap.get(gameId) != null ? gameMap.get(gameId).buildLink(chapter, mode) : "";
   }
}
