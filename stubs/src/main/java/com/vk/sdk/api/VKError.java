// Stand-in for the VK Android SDK's error (com.vk.sdk.api.VKError): the API's error_code/error_msg,
// or a local one (canceled, request failed).
package com.vk.sdk.api;

public class VKError {

	public static final int VK_CANCELED = -1;

	public static final int VK_REQUEST_HTTP_FAILED = -2;

	public final int errorCode;

	public final String errorMessage;

	public VKError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "VKError{code=" + errorCode + ", message=" + errorMessage + "}";
	}
}
