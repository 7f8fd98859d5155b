// Stand-in for the VK Android SDK's access token (com.vk.sdk.VKAccessToken).
package com.vk.sdk;

public class VKAccessToken {

	public final String accessToken;

	public final String userId;

	public VKAccessToken(String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
	}

	public static VKAccessToken currentToken() {
		return VKSdk.current;
	}
}
