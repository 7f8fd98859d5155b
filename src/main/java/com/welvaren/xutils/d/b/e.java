package com.welvaren.xutils.d.b;

import com.welvaren.xutils.http.client.HttpMethod;

/** Short name of {@link HttpMethod}: its constants. */
public final class e {
	public static final HttpMethod GET = HttpMethod.GET;
	public static final HttpMethod POST = HttpMethod.POST;
}
