package com.welvaren.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered request parameters; SignUtils.encodeParams turns them into a query string.
 */
public class WelvarenParameters {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public Map<String, String> getValues() {
		return values;
	}
}
