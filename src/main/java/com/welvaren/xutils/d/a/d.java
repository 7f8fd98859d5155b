package com.welvaren.xutils.d.a;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.i;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/** Short name of {@link RequestCallBack} for text answers, taking the short-named info and error. */
public abstract class d extends RequestCallBack<String> {
	public abstract void onSuccess(i responseInfo);

	public abstract void onFailure(b error, String msg);

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		onSuccess(new i(responseInfo));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		onFailure(new b(error), msg);
	}
}
