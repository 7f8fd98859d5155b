package com.welvaren.net.info;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Settings of the third-party trackers, one map per tracker (for Adjust: event name to event
 * token). Whoever reads the tracker config stores it with setInfo.
 */
public class ThirdConfigManager {
	public static final String ADJUST = "adjust";
	private static final Map<String, ThirdInfo> infos = new HashMap<String, ThirdInfo>();

	public static class ThirdInfo {
		public final Map map = new HashMap();
	}

	public static synchronized void setInfo(String name, Map values) {
		ThirdInfo info = new ThirdInfo();
		if (values != null) {
			info.map.putAll(values);
		}
		infos.put(name, info);
	}

	/**
	 * Stores each value of a config entry (e.g. {"key":"adjust","finishGuide":"tok1"}) as text.
	 */
	public static void setInfo(String name, JSONObject data) {
		Map values = new HashMap();
		for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
			String key = keys.next();
			values.put(key, data.optString(key));
		}
		setInfo(name, values);
	}

	public static synchronized ThirdInfo getInfo(String name) {
		ThirdInfo info = infos.get(name);
		return info != null ? info : new ThirdInfo();
	}

	public static ThirdInfo getAdjustInfo() {
		return getInfo(ADJUST);
	}
}
