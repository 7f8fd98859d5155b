package com.welvaren.sdk.base.hfgame;

import com.welvaren.net.WelvarenLanguage;
import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Holds one game entry read from the game list JSON. It builds the URL that opens the game by
 * appending chapter, mode and the current language symbol as query parameters. Only the id, link
 * and orientation flag are read back out.
 */
public class HFGameInfo {
   private String gameId;
   private String name;
   private String link;
   private String levelRange;
   private String isOpen;
   private String mode;
   private String specLang;
   private String horizontal;

   public String getGameId() {
      return this.gameId;
   }

   public String getLink() {
      return this.link;
   }

   public String getHorizontal() {
      return this.horizontal;
   }

   public String buildLink(String chapter, String mode) {
      // The mode argument shadows the field, so the caller's value is used. Example: a link L with
      // chapter "2" and mode "1" gives L?chapter=2&mode=1&spec_lang= followed by the language
      // symbol. An empty link gives "", which launchGame reports as an unknown game.
      return Logger.isEmpty(this.link) ? "" : this.link + "?chapter=" + chapter + "&mode=" + mode + "&spec_lang=" + WelvarenLanguage.getCurLangInternalSymbol();
   }

   public HFGameInfo(String gameId, String name, String link, String levelRange, String isOpen, String mode, String specLang, String horizontal) {
      this.gameId = gameId;
      this.name = name;
      this.link = link;
      this.levelRange = levelRange;
      this.isOpen = isOpen;
      this.mode = mode;
      this.specLang = specLang;
      this.horizontal = horizontal;
   }

   public static HFGameInfo fromJson(JSONObject json) {
      String gameId = Logger.getString(json, "hg_id", "");
      String name = Logger.getString(json, "hg_name", "");
      String link = Logger.getString(json, "hg_link", "");
      String levelRange = Logger.getString(json, "level_range", "");
      String isOpen = Logger.getString(json, "is_open", "");
      String mode = Logger.getString(json, "mode", "");
      String specLang = Logger.getString(json, "spec_lang", "");
      // A missing is_horizontal defaults to "3", which HFWebViewActivity treats as sensor-driven
      // orientation. The other missing fields default to "".
      String horizontal = Logger.getString(json, "is_horizontal", "3");
      return new HFGameInfo(gameId, name, link, levelRange, isOpen, mode, specLang, horizontal);
   }
}
