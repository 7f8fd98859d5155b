// Stand-in for the Google Play Billing client (com.android.billingclient:billing): what a purchase
// flow is asked for (the product id and the account identifiers kept with the purchase).
package com.android.billingclient.api;

public class BillingFlowParams {
	private String sku;
	private String obfuscatedAccountId;
	private String obfuscatedProfileId;

	public String getSku() {
		return sku;
	}

	public String getObfuscatedAccountId() {
		return obfuscatedAccountId;
	}

	public String getObfuscatedProfileId() {
		return obfuscatedProfileId;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private final BillingFlowParams params = new BillingFlowParams();

		public Builder setSku(String sku) {
			params.sku = sku;
			return this;
		}

		public Builder setObfuscatedAccountId(String id) {
			params.obfuscatedAccountId = id;
			return this;
		}

		public Builder setObfuscatedProfileId(String id) {
			params.obfuscatedProfileId = id;
			return this;
		}

		public BillingFlowParams build() {
			return params;
		}
	}
}
