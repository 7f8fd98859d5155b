package com.welvaren.xutils.d;

import com.welvaren.xutils.http.ResponseInfo;

/** Short name of {@link ResponseInfo}, as handed to d.a.d: field a is the result. */
public class i extends ResponseInfo<Object> {
	public final Object a;

	public i(ResponseInfo<?> info) {
		super(info.statusCode, info.result);
		a = info.result;
	}
}
