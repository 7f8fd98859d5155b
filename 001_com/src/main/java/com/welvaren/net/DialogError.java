package com.welvaren.net;

/**
 * Error raised while a login dialog loads its page.
 */
public class DialogError extends Throwable {
	private final int errorCode;

	public DialogError(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
