package com.welvaren.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Name/value pairs of one request: body parameters (sent form-encoded) and query-string
 * parameters (appended to the URL).
 */
public class RequestParams {
	final List<String[]> bodyParams = new ArrayList<String[]>();
	final List<String[]> queryParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	/** Sets a body parameter, dropping any earlier value under the same name. */
	public void replaceBodyParameter(String name, String value) {
		for (Iterator<String[]> it = bodyParams.iterator(); it.hasNext();) {
			if (it.next()[0].equals(name)) it.remove();
		}
		addBodyParameter(name, value);
	}

	/** The body parameters, form-encoded ("a=1&b=2"); a null value is sent as empty. */
	public String encodeBody() {
		return encode(bodyParams);
	}

	public String encodeQuery() {
		return encode(queryParams);
	}

	static String encode(List<String[]> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : pairs) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
