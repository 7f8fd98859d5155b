package com.welvaren.xutils.http;

/** A finished request: its HTTP status and its result (the body text, or the downloaded file). */
public class ResponseInfo<T> {
	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
