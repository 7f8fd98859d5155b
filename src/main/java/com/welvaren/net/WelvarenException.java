package com.welvaren.net;

/**
 * Error reported by the SDK to a WelvarenDialogListener.
 */
public class WelvarenException extends RuntimeException {
	public WelvarenException(String message) {
		super(message);
	}
}
