package com.welvaren.datalog;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.MetaDataReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Data-log client of one game client id. It adds the attribution ("union") parameters, which the
 * app declares as manifest meta-data com.welvaren.aid, com.welvaren.oid, com.welvaren.utm_term ...
 */
public class WelvarenDataLog {
	static final String[] UNION_KEYS = {"aid", "oid", "utm_term", "utm_medium", "utm_content", "utm_campaign"};
	private static final Map<String, WelvarenDataLog> instances = new HashMap<String, WelvarenDataLog>();
	private final Context context;

	private WelvarenDataLog(Context context, String clientId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized WelvarenDataLog getInstance(Context context, String clientId) {
		String key = String.valueOf(clientId);
		WelvarenDataLog log = instances.get(key);
		if (log == null) {
			log = new WelvarenDataLog(context, clientId);
			instances.put(key, log);
		}
		return log;
	}

	public static synchronized void clear() {
		instances.clear();
	}

	/**
	 * Adds every union key; a key the manifest does not set is added as "".
	 */
	public void addUnionParameters(WelvarenParameters parameters) {
		for (String key : UNION_KEYS) {
			String value = MetaDataReader.getMetaData(context, "com.welvaren." + key);
			parameters.add(key, value == null ? "" : value);
		}
	}
}
