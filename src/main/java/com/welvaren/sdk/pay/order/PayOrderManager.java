/*
 * A lazily created singleton using double-checked locking that starts a server-side order.
 * requestPay shows a loading dialog, then posts the common login params, the user's token and the
 * trade's callback info to the pay/planet3/pay endpoint. SmsRequestCallback receives the reply
 * together with the dialog and the context.
 */
package com.welvaren.sdk.pay.order;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class PayOrderManager {

	private static PayOrderManager instance;

	public static PayOrderManager getInstance() {
		if (instance == null) {
			synchronized (PayOrderManager.class) {
				if (instance == null) {
					instance = new PayOrderManager();
				}
			}
		}
		return instance;
	}

	public void requestPay(Context context, WelvarenTradeInfo tradeInfo) {

		// 请求网络创建订单
		LoadingDialog loadingDialog = new LoadingDialog(context);
		if (loadingDialog != null) {
			// The dialog stays visible until SmsRequestCallback dismisses it.
			loadingDialog.show("正在儲值，請稍後......");
		}

		String url = SdkConfig.baseUrl + "pay/planet3/pay";

		RequestParams params = new RequestParams();
		LoginManager.getInstance();
		LoginManager.paramsHelper.addCommonParams(params);
		// The user info is dereferenced directly, so a user must be logged in before requestPay.
		params.addBodyParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
		params.addBodyParameter("callback_info", tradeInfo.callbackInfo);

		new HttpUtils().send(HttpMethod.POST,
				url,
				params,
				new SmsRequestCallback(this, loadingDialog, context));
	}

}
