package com.welvaren.sdk.event;

import android.content.Context;

import com.welvaren.sdk.util.AppLog;

/**
 * Sends one game-time event, then schedules the next queue entry, so the chain walks gameTimeQueue
 * in order.
 */
class GameTimeTask
  implements Runnable
{
  GameTimeTask(MediaTracker adjustSDKMedia, String eventName, Context context, int index) {
	  outer = adjustSDKMedia;
	  this.eventName = eventName;
	  this.context = context;
	  this.index = index;
  }

  final MediaTracker outer;
  final String eventName;
  final Context context;
  final int index;

  @Override
  public void run()
  {
	  // For example, entry "15" gives "game_time_15minute".
	  String thirdMediaEventName = "game_time_" + eventName + "minute";
	  AppLog.info("WelvarenMedia", "打印玩游戏时长日志" + thirdMediaEventName);
	  outer.logPreserveEvent(context, thirdMediaEventName);
	  // The last entry ends the chain.
	  if (index < outer.gameTimeQueue.length - 1)
	  {
		  String eventName = outer.gameTimeQueue[(index + 1)];
		  MediaTracker.scheduleNextGameTimeLog(outer, context, eventName, index + 1);
      }
  }
}
