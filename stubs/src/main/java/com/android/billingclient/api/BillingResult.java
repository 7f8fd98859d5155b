// Stand-in for the Google Play Billing client (com.android.billingclient:billing): a response code
// with its debug message.
package com.android.billingclient.api;

public class BillingResult {
	private int responseCode;
	private String debugMessage = "";

	public int getResponseCode() {
		return responseCode;
	}

	public String getDebugMessage() {
		return debugMessage;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private final BillingResult result = new BillingResult();

		public Builder setResponseCode(int code) {
			result.responseCode = code;
			return this;
		}

		public Builder setDebugMessage(String msg) {
			result.debugMessage = msg;
			return this;
		}

		public BillingResult build() {
			return result;
		}
	}
}
