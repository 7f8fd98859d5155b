// Stand-in for the VK Android SDK's response (com.vk.sdk.api.VKResponse): the API's JSON answer.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {

	public final JSONObject json;

	public final VKRequest request;

	public VKResponse(JSONObject json, VKRequest request) {
		this.json = json;
		this.request = request;
	}
}
