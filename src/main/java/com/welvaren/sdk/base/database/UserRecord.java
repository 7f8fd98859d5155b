package com.welvaren.sdk.base.database;

import android.os.Bundle;

import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

/**
 * A player's account: the current session (LoginManager.getUserInfo) and each saved account of the
 * login history (AccountStore). The token is the session's oauth_token; a saved account logs in
 * again with it (login type 3).
 */
public class UserRecord {
	public String uid = "";
	public String userName = "";
	public String token = "";
	/** Time of the last login, in milliseconds, as text. */
	public String lastLoginTime = "0";
	/** "1" when the server made the account at this login, "0" for an existing one. */
	public String isNewUser = "0";
	/** The login type that made this session (1 account, 2 guest, 3 saved record, 4 register ...). */
	public int loginType;

	/**
	 * The record of a login payload: uid, username, oauth_token and is_new_user.
	 */
	public static UserRecord fromJson(JSONObject json, int loginType) {
		UserRecord user = new UserRecord();
		user.uid = Logger.optString(json, "uid", "");
		user.userName = Logger.optString(json, "username", "");
		user.token = Logger.optString(json, "oauth_token", "");
		user.isNewUser = Logger.optString(json, "is_new_user", "0");
		user.loginType = loginType;
		user.lastLoginTime = String.valueOf(System.currentTimeMillis());
		return user;
	}

	/**
	 * What the game's listener receives: uid, token and username.
	 */
	public Bundle toBundle() {
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("token", token);
		values.putString("username", userName);
		return values;
	}
}
