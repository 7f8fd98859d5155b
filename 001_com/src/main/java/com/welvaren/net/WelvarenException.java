package com.welvaren.net;

/**
 * Error reported by the SDK to a WelvarenDialogListener.
 */
public class WelvarenException extends RuntimeException {
	private int errorCode;

	public WelvarenException(String message) {
		super(message);
	}

	public WelvarenException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
