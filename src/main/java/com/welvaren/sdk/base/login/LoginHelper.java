package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.xutils.http.RequestParams;

/**
 * Adds the parameters every request to the SDK's server carries: the device and game fields of
 * DeviceInfo and the client id.
 */
public class LoginHelper {
	private final Context context;

	public LoginHelper(Context context) {
		this.context = context;
	}

	public void addCommonParams(RequestParams params) {
		DeviceInfo.getInstance(context).fillPostParams(params);
		params.replaceBodyParameter("client_id", WelvarenSDK.clientId);
	}

	public void addCommonParameters(WelvarenParameters params) {
		DeviceInfo.getInstance(context).addParams(params);
		params.add("client_id", WelvarenSDK.clientId);
	}
}
