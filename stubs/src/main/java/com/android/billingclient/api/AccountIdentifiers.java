// Stand-in for the Google Play Billing client (com.android.billingclient:billing): the account
// identifiers a purchase flow was given, kept with the purchase.
package com.android.billingclient.api;

public class AccountIdentifiers {
	private final String obfuscatedAccountId;
	private final String obfuscatedProfileId;

	AccountIdentifiers(String accountId, String profileId) {
		obfuscatedAccountId = accountId;
		obfuscatedProfileId = profileId;
	}

	public String getObfuscatedAccountId() {
		return obfuscatedAccountId;
	}

	public String getObfuscatedProfileId() {
		return obfuscatedProfileId;
	}
}
