/*
 * Runnable that sends one play-time milestone event and then schedules the next one, so the
 * entries of MediaTracker's gameTimeQueue fire as a chain, one Handler post at a time.
 */
package com.welvaren.sdk.event;

import android.content.Context;

import com.welvaren.sdk.util.AppLog;

class GameTimeTask
  implements Runnable
{
  GameTimeTask(MediaTracker tracker, String eventName, Context context, int index) {
	  this.tracker = tracker;
	  this.eventName = eventName;
	  this.context = context;
	  this.index = index;
  }

  final MediaTracker tracker;
  final String eventName;
  final Context context;
  final int index;

  @Override
  public void run()
  {
	  // An entry of "30" yields the event name "game_time_30minute".
	  String thirdMediaEventName = "game_time_" + eventName + "minute";
	  AppLog.info("WelvarenMedia", "打印玩游戏时长日志" + thirdMediaEventName);
	  tracker.logPreserveEvent(context, thirdMediaEventName);
	  // The chain ends once the last queue entry has fired.
	  if (index < tracker.gameTimeQueue.length - 1)
	  {
		  String nextEntry = tracker.gameTimeQueue[(index + 1)];
		  MediaTracker.scheduleNextGameTimeLog(tracker, context, nextEntry, index + 1);
      }
  }
}
