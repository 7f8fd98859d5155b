package com.welvaren.sdk.event;

import com.welvaren.net.info.ThirdConfigManager;

import org.json.JSONObject;

/**
 * One entry of the "event_config" file, e.g. {"key":"adjust","finishGuide":"tok1"}. parse also
 * stores the entry's values in ThirdConfigManager under its key, where the trackers read them.
 */
class EventConfig {
	String key;

	void parse(JSONObject json) {
		this.key = json.optString("key");
		ThirdConfigManager.setInfo(key, json);
	}
}
