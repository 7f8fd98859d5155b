package com.welvaren.xutils.exception;

/** A request that failed: exceptionCode is the HTTP status, or 0 when no answer came. */
public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg, Throwable cause) {
		super(msg, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
