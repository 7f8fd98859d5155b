// Stand-in for the VK Android SDK's request parameters (com.vk.sdk.api.VKParameters).
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {

	/** from("a", 1, "b", "x") holds a=1 and b=x. */
	public static VKParameters from(Object... keysAndValues) {
		VKParameters p = new VKParameters();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			p.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return p;
	}
}
