/*
 * Sends game lifecycle events to the Adjust SDK, looking up each Adjust event token in a string
 * map under a fixed key. init must run first. It checks by reflection that the Adjust classes are
 * present, and only then sets the enabled flag and takes the map from ThirdConfigManager's Adjust
 * info. Each track method checks that flag and Adjust.isEnabled(), then fetches its token. When
 * the SDK is off or the token is empty, it logs an error instead of sending.
 */
package com.welvaren.sdk.event;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.welvaren.net.info.ThirdConfigManager;
import com.welvaren.sdk.util.common.StringUtils;
import com.welvaren.sdk.util.common.log.DebugLog;

import java.util.Map;

public class AdjustTracker
{
	/**
	 * Stays false until init finds the Adjust class, and every track method reads it first, so
	 * nothing is sent before init.
	 */
	private boolean enabled = false;
	
	/**
	 * Maps a fixed config key such as "finishGuide" or "purchaseEvent" to its Adjust event token.
	 * It is null until init succeeds, and while it is null every lookup leaves the token empty.
	 */
	private Map configMap;
	
	private static AdjustTracker instance;
	
	public static AdjustTracker getInstance(){
		if(instance ==null){
			instance = new AdjustTracker();
		}
		return instance;
	}
	
	public void init(Context context, Map configMap) 
	{
	   try{
		   // When the Adjust SDK is not bundled this throws ClassNotFoundException, which skips
		   // the map assignment and leaves the tracker disabled.
		   Class.forName("com.adjust.sdk.Adjust");
		   this.configMap = ThirdConfigManager.getAdjustInfo().map;
		   enabled = true;
		   DebugLog.info("adjust sdk 初始化成功...");
	   }catch(ClassNotFoundException e){
		   DebugLog.info("没有加入Adjust sdk...");
		   enabled = false;
	   }
	}

	/**
	   * 完成游戏内新手引导
	   */
	  public void trackFinishGuide(String contentId)
	  {
	    // enabled is tested first, so Adjust.isEnabled() is reached only after init has found the
	    // Adjust class.
	    if ((this.enabled) && (Adjust.isEnabled()))
	    {
	      String finishGuideEvent = "";
	      if (this.configMap != null) {
	        // The map value is cast to String, and a missing key gives null, which the isNotEmpty
	        // check below treats like an empty token.
	        finishGuideEvent = (String)this.configMap.get("finishGuide");
	      }
	      if (StringUtils.isNotEmpty(finishGuideEvent))
	      {
	        AdjustEvent quest = new AdjustEvent(finishGuideEvent);
	        // The caller's contentId travels as the "contentid" callback parameter, unchanged.
	        quest.addCallbackParameter("contentid", contentId);
	        Adjust.trackEvent(quest);
	        DebugLog.info("WelvarenAdjustSdk", "adjust 执行finishGuide事件成功,contentId:" + contentId);
	      }
	      else {
	    	  DebugLog.error("finishGuide 的eventId 为空");
	      }
	    }

	    else {
	    	 DebugLog.error("finishGuide事件错误，没有启动Adjust或未加入jar包");
	    }
	  }
	  
	  public void trackOpenGame()
	  {
	    if ((this.enabled) && (Adjust.isEnabled()))
	    {
	      String openGameEvent = "";
	      if (this.configMap != null) {
	        openGameEvent = (String)this.configMap.get("openGameEvent");
	      }
	      if (StringUtils.isNotEmpty(openGameEvent))
	      {
	        AdjustEvent event = new AdjustEvent(openGameEvent);
	        // The open-game, register, login and create-role events each carry one callback
	        // parameter with an empty value, named after the event.
	        event.addCallbackParameter("openGame", "");
	        Adjust.trackEvent(event);
	        DebugLog.info("WelvarenAdjustSdk", "adjust 执行openGameEvent 成功...");
	      } else {
	        DebugLog.error("传入的openGameEvent eventId为空...");
	      }
	    } else {
	    	  DebugLog.error("openGameEvent事件错误，没有启动Adjust或未加入jar包");
	    }
	  }
	  
	  public void trackPurchase(String amount)
	  {
	    // This method uses the same enabled-then-isEnabled order as the others, but returns early
	    // instead of nesting.
	    if ((!this.enabled) || (!Adjust.isEnabled())) {
	    	  DebugLog.error("purchaseEvent事件错误，没有启动Adjust或未加入jar包");
	      return;
	    }
	    String eventID = "";
	    if (this.configMap != null) {
	      eventID = (String)this.configMap.get("purchaseEvent");
	    }
	    // The token and the amount must both be non-empty; if either is missing, an error is
	    // logged and nothing is sent.
	    if ((!StringUtils.isNotEmpty(eventID)) || (!StringUtils.isNotEmpty(amount)))
	    {
	    	  DebugLog.error("purchaseEvent事件 传入的参数有错误");
	      return;
	    }
	    AdjustEvent event = new AdjustEvent(eventID);
	    // "9.99" becomes revenue 9.99, while a non-numeric amount such as "9,99" throws
	    // NumberFormatException out of this method.
	    double amou = Double.valueOf(amount).doubleValue();
	    // The currency is the value MediaTracker reads during its init, and it is an empty string
	    // before that.
	    event.setRevenue(Double.valueOf(amou), MediaTracker.getInstance().getCurrency());
	    Adjust.trackEvent(event);
	    DebugLog.info("WelvarenAdjustSdk", "Adjust 执行purchaseEvent事件成功,amount:" + amount);
	  }
	  
	  public void trackRegister()
	  {
	    if ((this.enabled) && (Adjust.isEnabled()))
	    {
	      String registerEvent = "";
	      if (this.configMap != null) {
	        registerEvent = (String)this.configMap.get("registerEvent");
	      }
	      if (StringUtils.isNotEmpty(registerEvent))
	      {
	        AdjustEvent event = new AdjustEvent(registerEvent);
	        event.addCallbackParameter("registerEvent", "");
	        Adjust.trackEvent(event);
	        DebugLog.info("WelvarenAdjustSdk", "Adjust 执行registerEvent事件成功");
	      } else {
	        DebugLog.error("传入的registerEvent eventId为空");
	      }
	    } else {
	    	  DebugLog.error("openGameEvent事件错误，没有启动Adjust或未加入jar包");
	    }
	  }
	  
	  public void trackLogin()
	  {
	    if ((this.enabled) && (Adjust.isEnabled()))
	    {
	      String loginEvent = "";
	      if (this.configMap != null) {
	        loginEvent = (String)this.configMap.get("loginEvent");
	      }
	      if (StringUtils.isNotEmpty(loginEvent))
	      {
	        AdjustEvent event = new AdjustEvent(loginEvent);
	        event.addCallbackParameter("loginEvent", "");
	        Adjust.trackEvent(event);
	        DebugLog.info("WelvarenAdjustSdk", "Adjust 执行loginEvent事件成功");
	      } else {
	        DebugLog.error("传入的loginEvent eventId为空");
	      }
	    } else {
	    	  DebugLog.error("loginEvent事件错误，没有启动Adjust或未加入jar包");
	    }
	  }
	  
	  public void trackCreateRole()
	  {
	    if ((this.enabled) && (Adjust.isEnabled()))
	    {
	      String createRoleEvent = "";
	      if (this.configMap != null) {
	        createRoleEvent = (String)this.configMap.get("createRoleEvent");
	      }
	      if (StringUtils.isNotEmpty(createRoleEvent))
	      {
	        AdjustEvent event = new AdjustEvent(createRoleEvent);
	        event.addCallbackParameter("createRoleEvent", "");
	        Adjust.trackEvent(event);
	        DebugLog.info("WelvarenAdjustSdk", "Adjust 执行createRoleEvent事件成功");
	      } else {
	        DebugLog.error("传入的createRoleEvent 的eventId为空");
	      }
	    }
	    else{
	    	  DebugLog.error("createRoleEvent事件错误，没有启动Adjust或未加入jar包"); 
	    }
	  }
}
