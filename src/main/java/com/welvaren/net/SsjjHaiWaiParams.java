package com.welvaren.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Named parameters handed to and from SDK callbacks: string values under add/get, any object
 * under addObj/getObj.
 */
public class SsjjHaiWaiParams {
	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<String, Object> objects = new HashMap<String, Object>();

	public SsjjHaiWaiParams add(String key, String value) {
		values.put(key, value);
		return this;
	}

	public String get(String key) {
		return values.get(key);
	}

	public SsjjHaiWaiParams addObj(String key, Object value) {
		objects.put(key, value);
		return this;
	}

	public Object getObj(String key) {
		return objects.get(key);
	}

	@Override
	public String toString() {
		return values + " " + objects;
	}
}
