// Stand-in for the VK Android SDK (com.vk.sdk): sign-in and the API address. Login is handed back as
// an activity result carrying the token the stand-in server issued (VkRoutes.issueToken).
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKSdk {

	/** Where VKRequest sends API calls (METHOD is appended); tests point it at the stand-in server. */
	public static String apiUrl = "http://127.0.0.1:8080/vk/method/";

	public static final int LOGIN_REQUEST_CODE = 3002;

	/** Intent action of the sign-in screen; its result extras are access_token and user_id. */
	public static final String ACTION_LOGIN = "com.vk.sdk.action.LOGIN";

	static VKAccessToken current;

	public static void login(Activity activity, String... scope) {
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("scope", scope), LOGIN_REQUEST_CODE);
	}

	public static void logout() {
		current = null;
	}

	public static VKAccessToken getAccessToken() {
		return current;
	}

	/**
	 * @return false if requestCode is not the sign-in's; else the token becomes current and goes to
	 * callback.onResult, or callback.onError gets a canceled error.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
		if (requestCode != LOGIN_REQUEST_CODE) return false;
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode == Activity.RESULT_OK && token != null) {
			current = new VKAccessToken(token, data.getStringExtra("user_id"));
			if (callback != null) callback.onResult(current);
		} else if (callback != null) {
			callback.onError(new com.vk.sdk.api.VKError(com.vk.sdk.api.VKError.VK_CANCELED, "login canceled"));
		}
		return true;
	}
}
