/*
 * Holds one account's payment limit, filled in place by parseFrom from a server reply.
 */
package com.welvaren.sdk.base.login.limit;

import org.json.JSONObject;

import com.welvaren.sdk.util.Logger;

public class UserLimitInfo {
	public boolean limited = false;
	public String id;
	public String userId;
	public LimitStatus status;
	public String punishedStart;
	public String punishedEnd;

	public UserLimitInfo() {
	}

	final UserLimitInfo parseFrom(JSONObject json) {
		if (json == null)
			return null;
		// A missing code counts as -1, so that reply, like any other non-zero code, gives null.
		int code = Logger.optInt(json, "code", -1);
		if (code != 0) {
			return null;
		}
		Object content = Logger.opt(json, "content", null);
		if (content == null) {
			//user not limited
			return this;
		}
		// Boolean content only sets limited. A JSONObject marks the account as limited and fills
		// each field, using "" for missing ones. Any other content type returns the object still
		// unlimited.
		if(content instanceof Boolean){
			limited = (Boolean) content;
		}else if(content instanceof JSONObject){
			limited=true;
			JSONObject limit = (JSONObject) content;
			userId = Logger.optString(limit, "user_id", "");
			punishedStart = Logger.optString(limit, "punished_start", "");
			punishedEnd=Logger.optString(limit, "punished_end", "");
			status = LimitStatus.fromValue( Logger.optString(limit, "status", ""));
			id=Logger.optString(limit, "id", "");
		}
		return this;
	}
	
}
