package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings of WelvarenParameters, and manifest meta-data reads.
 */
public class SignUtils {
	public static String getMetaData(Context context, String key) {
		return MetaDataReader.getMetaData(context, key);
	}

	/**
	 * "k1=v1&k2=v2" in the order added, URL-encoded as UTF-8; a null value is sent empty.
	 */
	public static String encodeParams(WelvarenParameters params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.getValues().entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
		return sb.toString();
	}
}
