package com.welvaren.sdk;

import android.app.Activity;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLanguage;
import com.welvaren.net.WelvarenSdkTypeUtil;
import com.welvaren.sdk.base.database.AccountDataHelper;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.third.ThirdSdkControlCenter;
import com.welvaren.sdk.third.ThirdUiController;

import java.util.Locale;

/**
 * What a game calls: init once with its Activity, client id, client key and region, then login
 * with a WelvarenDialogListener, whose onComplete gets a Bundle with uid and token.
 */
public class WelvarenSDK {
	public static final String SDK_VERSION = "1.0.0";
	public static String clientId = "";
	public static String clientKey = "";
	/** Region code of the game, e.g. "7" (VK region) or "4". */
	public static String region = "";
	/** Set while a guest login runs. */
	public static boolean TempLogin = false;
	/** Set when a VK login was started for a social call rather than for the SDK's login. */
	public static boolean mVKLoginForSocial = false;

	private static WelvarenSDK instance;

	public static synchronized WelvarenSDK getInstance() {
		if (instance == null) {
			instance = new WelvarenSDK();
		}
		return instance;
	}

	/**
	 * Starts the SDK: the account database, the device info and its id, the login, the
	 * third-party SDKs and the panel's provider buttons, then asks the server for the game config.
	 */
	public void init(Activity activity, String clientId, String clientKey, String region) {
		WelvarenSDK.clientId = clientId;
		WelvarenSDK.clientKey = clientKey;
		WelvarenSDK.region = region == null ? "" : region;
		WelvarenSdkTypeUtil.init(activity);
		AccountDataHelper.init(activity);
		DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
		deviceInfo.gameClientId = clientId;
		LoginManager.getInstance().init(activity);
		ThirdSdkControlCenter.initSdks(activity, false);
		ThirdUiController.getInstance().initBindings(activity);
		LoginManager.getInstance().requestGameConfig();
	}

	public void login(WelvarenDialogListener listener) {
		LoginManager.getInstance().login(listener);
	}

	/**
	 * The SDK's language in upper case, e.g. "RU".
	 */
	public String getCurrentLanguage() {
		return WelvarenLanguage.getCurLangInternalSymbol().toUpperCase(Locale.ROOT);
	}
}
