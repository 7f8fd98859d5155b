/*
 * Dispatches game events to AppsFlyer, Facebook, Firebase and Adjust wrappers. init reads
 * dash-separated milestone lists (levels, play minutes, install-retention days, role-retention
 * days) plus keys and currency through SignUtils.getMetaData. It then loads the event_config JSON
 * and starts each tracker. Once-only events are guarded by boolean flags in the "welvaren_Log"
 * preferences, and each role's first login time is kept in "sp_third_log". Play-time milestones
 * run as a chain of delayed Handler tasks, where each GameTimeTask schedules the next one through
 * scheduleNextGameTimeLog.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welvaren.sdk.SignUtils;
import com.welvaren.sdk.third.af.AfConfig;
import com.welvaren.sdk.util.AppLog;
import com.welvaren.sdk.util.common.StringUtils;
import com.welvaren.sdk.util.common.TimeUtils;
import com.welvaren.sdk.util.common.app.AppInfo;
import com.welvaren.sdk.util.common.file.FileUtils;
import com.welvaren.sdk.util.common.log.DebugLog;
import com.welvaren.sdk.util.common.prefs.PrefsReader;
import com.welvaren.sdk.util.common.prefs.PrefsWriter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaTracker {
	private static MediaTracker instance;
	private String[] levelQueue = null;
	/**
	 * Package-private because GameTimeTask reads it to find the next milestone; it stays null when
	 * the game_time_log value is absent.
	 */
	String[] gameTimeQueue = null;
	private String[] preserveQueue = null;
	private String[] roleLoginQueue = null;
	private String appsflyerKey = "";
	private String currency = "";
	private String googleAnalyticsKey = "";
	private Context appContext;
	private Map eventConfigMap;
	/**
	 * Created on first use on the calling thread, so that thread needs a Looper; every play-time
	 * task is posted to this handler.
	 */
	private Handler handler;

	/**
	 * 单例获取Media对象
	 */
	public static MediaTracker getInstance() {
		if (instance == null) {
			instance = new MediaTracker();
		}
		return instance;
	}

	/**
	 * 合并key,防止已经用到的sp的key重复
	 */
	private String joinKey(String prefix, String suffix) {
		return prefix + "_" + suffix;
	}

	/**
	 * 创建游戏打点的等待
	 */
	private void scheduleGameTimeLog(Context context, final String eventName, final int index) {

		// 解析打点时长（分钟）
		try {
			// Entries are cumulative minutes, and each task is scheduled only when the previous
			// one fires, so the delay is the gap to the previous entry. For the queue "5-15-30"
			// the waits are 5, then 10, then 15 minutes, and the events fire at 5, 15 and 30.
			int manualTime = Integer.valueOf(eventName);
			int delayTime = Integer.valueOf(eventName);
			if (index > 0) {
				int preTime = Integer.valueOf(gameTimeQueue[index - 1]);
				delayTime = manualTime - preTime;
			}
			if (handler == null) {
				handler = new Handler();
			}
			AppLog.info("WelvarenMedia", "此次需要等待的时间为" + delayTime + "分钟");
			// An entry smaller than its predecessor gives a negative delay, which Handler runs
			// without waiting.
			handler.postDelayed(new GameTimeTask(this, eventName, context, index), delayTime
					* 60 * 1000);

		} catch (Exception e) {
			// A non-numeric entry ends the chain here, because nothing further is scheduled.
			DebugLog.error("WelvarenMedia", "打点时长解析失败：" + e.getMessage());
		}

	}

	/**
	 * 只会打点一次
	 */
	private void logOnceWithKey(Context context, String eventName, String logKey) {

		// The flag is stored in the "welvaren_Log" prefs, so the event fires once per install.
		// Because the key is separate from the name, the same event name can be logged once per
		// role.
		boolean has = PrefsReader.getBoolean(context, "welvaren_Log", logKey, false);
		if (!has) {
			logPreserveEvent(context, eventName);
			AppLog.info("WelvarenMedia", "打印留存事件:" + eventName);
			PrefsWriter.putBoolean(context, "welvaren_Log", logKey, true);
		} else {
			AppLog.info("WelvarenMedia", "已经打过该留存事件：" + eventName);
		}

	}

	/**
	 * 供GameTimeTask调度下一次游戏时长打点
	 */
	static void scheduleNextGameTimeLog(MediaTracker tracker, Context context, String eventName, int index) {
		// Static bridge that lets GameTimeTask reach the private scheduler; index is the queue
		// position of eventName.
		tracker.scheduleGameTimeLog(context, eventName, index);
	}

	/**
	 * 角色的首次登录key
	 */
	private String buildFirstLogKey(String roleId) {
		// The key is per role, so each role keeps its own first-login time.
		return "sp_first_log_time_" + roleId;
	}

	/**
	 * 初始化AF sdk
	 */
	private void initAppsflyer(Context context, String afKey) {
		// A null or empty key leaves AppsFlyer uninitialized.
		if (afKey != null && !"".equals(afKey)) {
			WelvarenMediaAppsflyer welvarenMediaAppsflyer = WelvarenMediaAppsflyer
					.getInstance();
			welvarenMediaAppsflyer.init(context, afKey);
		}

	}

	/**
	 * 载入配置文件
	 */
	private void loadThirdConfig(Context context) {
		if (context == null) {
			return;
		}
		String thirdConfig = FileUtils.readConfig(context, "event_config");

		AppLog.info("WelvarenMedia", "解析埋点第三方配置文件：" + thirdConfig);

		try {
			// Each array element becomes an EventConfig keyed by its key field, and a repeated key
			// overwrites the earlier entry. Malformed JSON stops the parsing, but entries already
			// added are kept.
			JSONArray jsonThirdConfigArray = new JSONArray(thirdConfig);
			EventConfig eventConfig;
			for (int i = 0; i < jsonThirdConfigArray.length(); i++) {
				JSONObject jsonObject = jsonThirdConfigArray
						.getJSONObject(i);
				eventConfig = new EventConfig();
				eventConfig.parse(jsonObject);
				// Relies on initTracking having created eventConfigMap before this call.
				eventConfigMap.put(eventConfig.key, eventConfig);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 只会打点一次
	 */
	private void logOnceEvent(Context context, String eventName) {

		// Unlike logOnceWithKey, the flag key here is the event name itself, so each name is sent
		// at most once per install.
		boolean has = PrefsReader.getBoolean(context, "welvaren_Log", eventName, false);
		if (!has) {
			logPreserveEvent(context, eventName);
			AppLog.info("WelvarenMedia", "打印留存事件:" + eventName);
			PrefsWriter.putBoolean(context, "welvaren_Log", eventName, true);
		}

	}

	private void initAdjust(Context context) {
		if (context != null) {
			AdjustTracker.getInstance().init(context, eventConfigMap);
		}
	}

	/**
	 * 记录首次角色登陆
	 */
	private void recordFirstRoleLogin(Context context, String roleId) {
		String firstLogKey = buildFirstLogKey(roleId);
		// -1 means no time is stored yet. Any value below 1 counts as a first login and is
		// replaced by the current time, and later calls keep that first time.
		long beforeLongDate = PrefsReader.getLong(context, "sp_third_log", firstLogKey, -1L);
		if (beforeLongDate < 1) {

			long currentLongDate = AppLog.currentTime();
			PrefsWriter.putLong(context, "sp_third_log", firstLogKey, currentLongDate);

			AppLog.info("WelvarenMedia", "缓存首次角色登陆时间:" + currentLongDate);
		} else {
			AppLog.info("WelvarenMedia", "非首次角色登录:");
		}
	}

	/**
	 * 初始化第三方打点
	 */
	private void initThirdTracker(Context context) {
		FacebookEventLogger.getInstance().init(context);
	}

	/**
	 * 打印安装留存日志
	 */
	private void logPreserveRetention(Context context) {
		// The caller must ensure preserveQueue is non-null, as logRetention does.
		long installTime = AppInfo.getInstallTime(context);
		long currentTime = new Date().getTime();
		// Whole days since install, rounded down: an install 36 hours ago gives day 1.
		int day = (int) ((currentTime - installTime) / (1000 * 60 * 60 * 24));

		for (int i = 0; i < preserveQueue.length; i++) {
			String preserve = preserveQueue[i];
			try {
				// Non-numeric entries throw and are skipped silently. An entry fires only on its
				// exact day, so a day on which this never runs is never logged.
				int logDay = Integer.valueOf(preserve);
				if (logDay == day) {
					String eventName = "retention_" + preserve;
					logOnceWithKey(context, eventName, eventName);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 打印安装留存日志
	 */
	private void logRetentionDay(Context context) {
		long installTime = AppInfo.getInstallTime(context);
		long currentTime = new Date().getTime();
		int day = (int) ((currentTime - installTime) / (1000 * 60 * 60 * 24));

		// Fixed fallback schedule: other day counts log nothing, and each retention_N is sent at
		// most once per install.
		switch (day) {
		case 1:
			logOnceEvent(context, "retention_1");
			break;
		case 2:
			logOnceEvent(context, "retention_2");
			break;
		case 3:
			logOnceEvent(context, "retention_3");
			break;
		case 4:
			logOnceEvent(context, "retention_4");
			break;
		case 5:
			logOnceEvent(context, "retention_5");
			break;
		case 6:
			logOnceEvent(context, "retention_6");
			break;
		case 7:
			logOnceEvent(context, "retention_7");
			break;
		case 14:
			logOnceEvent(context, "retention_14");
			break;
		case 30:
			logOnceEvent(context, "retention_30");
			break;
		case 60:
			logOnceEvent(context, "retention_60");
			break;
		case 90:
			logOnceEvent(context, "retention_90");
			break;
		}
	}

	/**
	 * 加载配置的打点数据
	 */
	private void loadConfigs(Context context) {
		// 加载等级打点队列
		loadLevelQueue(context);
		// 加载游戏时间打点队列
		loadGameTimeQueue(context);
		// 加载留存打点队列
		loadPreserveQueue(context);
		// 加载角色登录留存打点队列
		loadRoleLoginQueue(context);
	}

	/**
	 * 初始化打点
	 */
	private void initTracking(Context context) {

		// The map must exist before loadThirdConfig fills it.
		eventConfigMap = new HashMap();
		appsflyerKey = SignUtils.getMetaData(context,
				"com.welvaren.appsflyer.key");
		currency = SignUtils.getMetaData(context,
				"com.welvaren.appsflyer.currency");

		googleAnalyticsKey = SignUtils.getMetaData(context,
				"com.welvaren.google.analytics");

		// 初始化第三方打点配置
		loadThirdConfig(context);

		// 初始化Adjust打点
		initAdjust(context);

		// 初始化AF打点
		initAppsflyer(context, appsflyerKey);

		// 初始化第三方打点
		initThirdTracker(context);
		FacebookEventLogger.getInstance().logInitialized(context);

		WelvarenFirebaseAnalytics.getInstance().init(context);
	}

	/**
	 * 加载游戏等级队列
	 */
	private void loadLevelQueue(Context context) {
		String levelQueueStr = SignUtils.getMetaData(context,
				"level_log");
		AppLog.info("WelvarenMedia", "等级队列为：" + levelQueueStr);
		if (levelQueueStr != null) {
			try {
				// For example, "10-20-30" becomes three levels; a first entry of "uk" is handled
				// separately by logRoleLevel.
				levelQueue = levelQueueStr.split("-");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载游戏时长
	 */
	private void loadGameTimeQueue(Context context) {
		String timeQueueStr = SignUtils.getMetaData(context,
				"game_time_log");
		AppLog.info("WelvarenMedia", "获取的时间列表：" + timeQueueStr);
		if (timeQueueStr != null) {

			// Same dash format, with each entry a cumulative minute count read by
			// scheduleGameTimeLog.
			gameTimeQueue = timeQueueStr.split("-");
		}
	}

	/**
	 * 加载留存数据
	 */
	private void loadPreserveQueue(Context context) {
		String preserveLog = SignUtils.getMetaData(context,
				"preserve_log");

		AppLog.info("WelvarenMedia", "安装留存队列：" + preserveLog);

		// An empty or missing value leaves preserveQueue null, which makes logRetention use the
		// fixed schedule.
		if (!StringUtils.isEmpty(preserveLog)) {
			try {
				preserveQueue = preserveLog.split("-");
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 加载配置的角色留存
	 */
	private void loadRoleLoginQueue(Context context) {
		String roleLoginLog = SignUtils.getMetaData(context,
				"role_login_log");

		AppLog.info("WelvarenMedia", "角色登录留存时间表：" + roleLoginLog);

		if (!AppLog.isEmpty(roleLoginLog)) {
			try {
				roleLoginQueue = roleLoginLog.split("-");
			} catch (Exception e) {

			}
		}
	}

	/**
	 *初始化 Media类
	 */
	public void init(Context context) {
		try {
			appContext = context;
			// Queues are loaded before the trackers start. Any exception is logged and swallowed,
			// so the caller continues with whatever state was already set.
			loadConfigs(context);

			// 打点初始化
			initTracking(context);

			// AF开启时打安装留存
			if (AfConfig.isEnabled()) {
				// Install retention is sent only when AfConfig reports AppsFlyer as enabled.
				logRetention(context);
			}
		} catch (Exception e) {
			AppLog.error("Media类初始化失败：" + e.toString());
		}
	}

	/**
	 *记录玩家角色等级
	 */
	public void logRoleLevel(Context context, String roleLevel) {
		// 判断等级队列是否为空
		if (levelQueue != null && levelQueue.length > 0) {
			// A first entry of "uk" sends every level to AppsFlyer, Facebook and Firebase without
			// checking the rest of the queue.
			if ("uk".equalsIgnoreCase(levelQueue[0])) {
				AppLog.info("WelvarenMedia", "打AF，FB角色升级日志：" + roleLevel);
				WelvarenMediaAppsflyer welvarenMediaAppsflyer = WelvarenMediaAppsflyer.getInstance();
				welvarenMediaAppsflyer.roleLevelEvent(context, roleLevel);
				FacebookEventLogger fbSdkUtil = FacebookEventLogger.getInstance();
				fbSdkUtil.logLevelUp(context, roleLevel);
				WelvarenFirebaseAnalytics.getInstance().logLevelEvent(roleLevel);
				return;
			}

			// 判断当前等级是否在队列中
			for (int i = 0; i < levelQueue.length; i++) {
				String level = levelQueue[i];
				// Matching ignores case; roleLevel must be non-null here, or equalsIgnoreCase
				// throws.
				if (roleLevel.equalsIgnoreCase(level)) {

					// ------------AF打点---------------
					AppLog.info("WelvarenMedia", "打AF，FB角色升级日志：" + roleLevel);
					WelvarenMediaAppsflyer welvarenMediaAppsflyer = WelvarenMediaAppsflyer.getInstance();
					welvarenMediaAppsflyer.roleLevelEvent(context, roleLevel);

					FacebookEventLogger fbSdkUtil = FacebookEventLogger.getInstance();
					fbSdkUtil.logLevelUp(context, roleLevel);
					WelvarenFirebaseAnalytics.getInstance().logLevelEvent(roleLevel);
					// -----------------------------------

				}
			}
		} else {
			// 配置的等级不打点
			AppLog.info("WelvarenMedia", "不需要打点AF FB角色升级日志" + roleLevel);
		}
	}
	
	public void logFirebaseEvent(String eventName)
	{
		WelvarenFirebaseAnalytics.getInstance().logCustomEvent(eventName);
	}
	
	/**
	 * 获取AF打点的uid 
	 */
	public String getAppsflyerUid(Context context) {
		return WelvarenMediaAppsflyer.getInstance().getAFUid(context);
	}

	public void onStart() {
	}

	public void logRoleRetention(Context context, String roleId) {
		// 判断是否为首次登陆
		recordFirstRoleLogin(context, roleId);

		long now = TimeUtils.currentTime();
		long firstLoginLong = PrefsReader.getLong(context, "sp_third_log",
				buildFirstLogKey(roleId), 0L);
		// Days since this role's first login, rounded down. With the queue "1-3-7" and a first
		// login 3.5 days ago, logDay is 3, so "3D_retained" is sent under the key "3D_retained_"
		// plus the roleId, once for that role.
		int logDay = (int) ((now - firstLoginLong) / (1000 * 60 * 60 * 24));
		AppLog.info("WelvarenMedia", "调用角色留存打点");
		AppLog.info("WelvarenMedia", "roleId:" + roleId + ",firstLoginTime:"
				+ firstLoginLong + ",daysFromInstall:" + logDay);

		if (roleLoginQueue != null && roleLoginQueue.length > 0) {

			for (int i = 0; i < roleLoginQueue.length; i++) {
				String preserve = roleLoginQueue[i];
				if (preserve.equalsIgnoreCase("" + logDay)) {
					String eventName = logDay + "D_retained";
					logOnceWithKey(context, eventName,
							joinKey(eventName, roleId));
					// Only the first matching entry is logged.
					break;
				}
			}
		} else {
			AppLog.error("配置的角色留存为空，不打角色留存");
		}
	}

	/**
	 * Empty string until init reads the currency value; AdjustTracker uses it for purchase
	 * revenue.
	 */
	public String getCurrency() {
		return currency;
	}

	public void logGameTime(Context context) {
		// 判断时间队列是否为空
		if (gameTimeQueue != null && gameTimeQueue.length > 0) {
			// A first entry of "uk" turns play-time logging off.
			if ("uk".equalsIgnoreCase(gameTimeQueue[0])) {
				return;
			}

			AppLog.info("WelvarenMedia", "开始计算用户玩游戏时间");
			String firstDelay = gameTimeQueue[0];
			// Each call starts a new chain from the first milestone.
			scheduleGameTimeLog(context, firstDelay, 0);
		}
	}

	public void logThirdEvent(Context context, String eventName) {
		FacebookEventLogger fbSdkUtil = FacebookEventLogger.getInstance();
		fbSdkUtil.logEvent(context, eventName);
	}
	
	/**
	 * 打开游戏事件，AF+Adjust
	 */
	public void logOpenGame(Context context){
		// AF打点
		if (AfConfig.isEnabled()) {
			WelvarenMediaAppsflyer welvarenMediaAppsflyer = WelvarenMediaAppsflyer.getInstance();
			welvarenMediaAppsflyer.openGameEvent(context);
		}
		AdjustTracker.getInstance().trackOpenGame();
		WelvarenFirebaseAnalytics.getInstance().logAppOpen();
	}
	
	public void logAppsflyerEvent(Context context,String event){
		WelvarenMediaAppsflyer welvarenMediaAppsflyer = WelvarenMediaAppsflyer.getInstance();
		welvarenMediaAppsflyer.eventAFLog(context,event);
	}
	
	public void logInstall(Context context){
		boolean installLog = PrefsReader.getBoolean(context, "welvaren_Log", "install_log",
				false);
		// The install_log flag makes this block run once per install, and it is set only after
		// every tracker has been called.
		if (!installLog) {

			if (AfConfig.isEnabled()) {
				WelvarenMediaAppsflyer welvarenMediaAppsflyer = WelvarenMediaAppsflyer.getInstance();
				welvarenMediaAppsflyer.installEvent(context);
			}

			FacebookEventLogger fbSdkUtil = FacebookEventLogger.getInstance();
			fbSdkUtil.logInstall(context);
			WelvarenFirebaseAnalytics.getInstance().logInstall();
			PrefsWriter.putBoolean(context, "welvaren_Log", "install_log", true);
		}
		Log.i("WelvarenMedia", "installEvent");
	}
	
	/**
	 * 留存打点，AF+FB
	 */
	public void logPreserveEvent(Context context,String event){
		// Retention and play-time events go to AppsFlyer, Facebook and Firebase, but not to
		// Adjust.
		logAppsflyerEvent(context,event);
		logThirdEvent(context,event);
		logFirebaseEvent(event);
	}

	public void logRetention(Context context) {
		// 留存日志打点，使用配置留存打点或者次留到90留降级打点
		// 如果有配置留存，就使用配置的打点
		if (preserveQueue != null && preserveQueue.length > 0) {
			// 记录安装日期留存
			logPreserveRetention(context);
		} else {
			logRetentionDay(context);
		}

	}

}
