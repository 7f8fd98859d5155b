package com.welvaren.sdk.base.social;

import android.app.Activity;

import com.welvaren.net.WelvarenLanguage;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.SdkUrls;
import com.welvaren.sdk.SignUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewDialog;

public class ShareAndLike {

	/**
	 * Opens the customer-service page (help/question/add_question under SdkUrls.webBaseUrl) in a
	 * WebViewDialog titled with the given text. The page gets the common parameters, the locale
	 * as spec_lang and, once a user is logged in, the user's oauth_token.
	 */
	public static void showLikePage(Activity activity, String title) {
		WelvarenParameters params = new WelvarenParameters();
		LoginManager manager = LoginManager.getInstance();
		LoginManager.paramsHelper.addCommonParameters(params);
		if (manager.getUserInfo() != null) {
			params.add("oauth_token", manager.getUserInfo().token);
		}
		params.add("spec_lang", WelvarenLanguage.getLocale());
		String url = SdkUrls.webBaseUrl + "help/question/add_question?" + SignUtils.encodeParams(params);
		WebViewDialog.show(activity, url, title, null);
	}
}
