// Stand-in for the Google Play Billing client (com.android.billingclient:billing): the token of a
// purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {
	private String purchaseToken;

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private final ConsumeParams params = new ConsumeParams();

		public Builder setPurchaseToken(String token) {
			params.purchaseToken = token;
			return this;
		}

		public ConsumeParams build() {
			return params;
		}
	}
}
