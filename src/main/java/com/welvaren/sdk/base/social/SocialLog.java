/*
 * Each call builds one POST form and sends it asynchronously with HttpUtils. The form holds the
 * event, the logged-in user's uid if there is one, a timestamp in seconds, the caller's fields and
 * DeviceInfo's device fields. The server's answer, or the failure message, goes only to the log.
 * One shared instance is created lazily and reused.
 */
package com.welvaren.sdk.base.social;

import android.content.Context;

import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.Map;

/**
 * Reports social actions (shares, invites) to the SDK server: posts the event name, the current
 * user and the given fields to sdk/log/social. Nothing is told back to the caller.
 */
public class SocialLog {

    private static SocialLog instance;

    /**
     * Synchronized, so two threads calling it first at the same time still get the same instance.
     */
    public static synchronized SocialLog getInstance() {
        if (instance == null) {
            instance = new SocialLog();
        }
        return instance;
    }

    public void sendSocialLog(Context context, final String event, Map<String, String> fields) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("event", event);
        // Without a logged-in user, the form is sent with no uid field.
        if (LoginManager.getInstance().getUserInfo() != null) {
            params.addBodyParameter("uid", LoginManager.getInstance().getUserInfo().uid);
        }
        // Milliseconds become whole Unix seconds, for example 1700000000123 becomes "1700000000".
        params.addBodyParameter("timestamp", "" + System.currentTimeMillis() / 1000L);
        // A null map adds no extra fields.
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                params.addBodyParameter(field.getKey(), field.getValue());
            }
        }
        // The device fields are added after all the event fields.
        DeviceInfo.getInstance(context).fillPostParams(params);
        // The call returns before the server answers; event is final so both callbacks can name it
        // in the log.
        new HttpUtils().send(HttpMethod.POST, SdkConfig.baseUrl + "sdk/log/social", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.log("social log " + event + ": " + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.log("social log " + event + " failed: " + msg);
            }
        });
    }
}
