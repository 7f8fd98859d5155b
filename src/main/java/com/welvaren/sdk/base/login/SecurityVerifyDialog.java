package com.welvaren.sdk.base.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Security check opened by a login answered with code 206. It shows the server's text; the
 * player confirms the mail sent to the account and continues, or cancels the login.
 */
public class SecurityVerifyDialog {

	static final String TAG = "securityVerify";

	/** Login step at which LoginManager$MailCallback treats a code-0 answer as a verified mail. */
	static final int STEP_VERIFY_MAIL = 7;

	public static void show(final Context context, String msg, final String oauthToken,
			final LoginConfirmListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(Localizer.localize("安全驗證"));
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(Localizer.localize("繼續登錄"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				verify(context, oauthToken);
				if (listener != null) {
					listener.onContinueLogin();
				}
			}
		});
		builder.setNegativeButton(Localizer.localize("取消"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancelLogin();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Asks the server whether the mail for this oauth_token was verified. The answer goes to
	 * LoginManager$MailCallback at login step 7: code 0 goes on with onMailVerified.
	 */
	static void verify(Context context, String oauthToken) {
		LoginManager manager = LoginManager.getInstance();
		manager.loginStep = STEP_VERIFY_MAIL;
		manager.showLoading(Localizer.localize("驗證中..."));
		String url = SdkConfig.baseUrl + "user/entry/verify_mail";
		RequestParams params = new RequestParams();
		params.addBodyParameter("oauth_token", oauthToken);
		params.addBodyParameter("client_id", WelvarenSDK.clientId);
		Logger.debug(TAG, "verify mail, url:" + url);
		new HttpUtils().send(context, HttpMethod.POST, url, params, new LoginManager$MailCallback(manager));
	}
}
