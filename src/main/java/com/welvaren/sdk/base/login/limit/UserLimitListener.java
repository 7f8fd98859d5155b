package com.welvaren.sdk.base.login.limit;

/**
 * Outcome of an account limit check: limited (with the limit and a message), not limited, or
 * limited in warning state only.
 */
public interface UserLimitListener {

	void onLimit(UserLimitInfo limit, String msg);

	void onNormal();

	void onWarm();
}
