package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.limit.LimitAction;
import com.welvaren.sdk.base.login.limit.UserLimitChecker;
import com.welvaren.sdk.base.login.panel.LoginController;
import com.welvaren.sdk.base.login.panel.LoginPanelHolder;
import com.welvaren.sdk.base.login.ui.base.LoginPanelBase;
import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.sdk.event.WelvarenMediaAppsflyer;
import com.welvaren.sdk.third.apple.AppleEntry;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.sp.SpFlagStore;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The SDK's login: shows the login panel in its dialog, sends the logins to the server
 * (SdkConfig.baseUrl + user/entry/...), keeps the current session and the saved accounts, and
 * tells the game's listener (callback) the outcome. onComplete gets a Bundle with uid, token and
 * username.
 */
public class LoginManager {
	static final String TAG = "LoginManager";
	/** Raw answer of the mail check when the oauth_token has expired. */
	static final String RESULT_EXPIRED = "expired";
	public static final String LOGIN_TYPE_GOOGLE = "google";
	public static final int APPLE_LOGIN_TYPE = 12;
	public static int googleLoginType = 9;
	public static int vkLoginType = 11;
	public static int huaweiLoginType = 9;

	static Context context;
	public static DeviceInfo deviceInfo;
	public static LoginHelper paramsHelper;
	static LoginDialog loginDialog;
	public static String lastUsername = "";
	static int loginFailCount = 0;
	public static boolean showPraiseGuide = false;

	private static LoginManager instance;

	/** The game's listener of the current login. */
	WelvarenDialogListener callback;
	WelvarenDialogListener secondaryCallback;
	/** Handlers of the panel's events, in the order LoginManager$ClickDispatcher calls them. */
	LoginPanelBase clickHandler;
	LoginPanelBase secondaryClickHandler;
	LoginPanelBase thirdClickHandler;
	LoginPanelBase fourthClickHandler;
	LoginPanelHolder loginViewHolder;
	FrameLayout container;
	View loadingView;
	LoadingListener loadingListener;
	TempUserManager tempUserManager;
	LoginRequest currentRequest;
	public int loginType;
	int loginStep;
	boolean viewSwitching;
	/** Set while the login panel is open, so a late auto-login answer is left alone. */
	boolean autoLoginBusy;
	long lastBackTime;
	String defaultMessage = Localizer.localize("自動登入失敗，請重新登入");
	String failTip = Localizer.localize("登入失敗，請重新登入");
	private AccountStore accountStore;
	private UserRecord currentUser = new UserRecord();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * Made ready by the SDK's start: the activity, the device info, the saved accounts and the
	 * loading indicator.
	 */
	public void init(Activity activity) {
		context = activity;
		deviceInfo = DeviceInfo.getInstance(activity);
		paramsHelper = new LoginHelper(activity);
		accountStore = new AccountStore(activity);
		final LoadingDialog loading = new LoadingDialog(activity);
		loadingListener = new LoadingListener() {
			@Override
			public void onShow(String msg) {
				loading.show(msg);
			}

			@Override
			public void onHide() {
				loading.dismiss();
			}
		};
	}

	/**
	 * Asks the server for the game config, which LoginManager$GameConfigCallback applies.
	 */
	public void requestGameConfig() {
		RequestParams params = new RequestParams();
		paramsHelper.addCommonParams(params);
		new HttpUtils().send(context, HttpMethod.POST, SdkConfig.baseUrl + "user/entry/game_config", params,
				new LoginManager$GameConfigCallback(this));
	}

	/**
	 * Logs the player in: with the saved last account while auto login is on, else through the
	 * login panel.
	 */
	public void login(WelvarenDialogListener listener) {
		callback = listener;
		UserRecord last = accountStore.getAccount(AccountStore.SLOT_LAST);
		if (last != null && accountStore.isAutoLogin()) {
			loginWithRecord(last, true);
		} else {
			showLoginPanel(null, true, "");
		}
	}

	public UserRecord getUserInfo() {
		return currentUser;
	}

	public ArrayList getUserList() {
		return accountStore.getAccounts();
	}

	public AccountStore getAccountStore() {
		return accountStore;
	}

	public void setAutoLogin(boolean auto) {
		accountStore.setAutoLogin(auto);
	}

	// ---- login requests

	/**
	 * Account login (type 1), or register (type 4, and 6 from the bind tab) with a new name and
	 * password; the server answers with the logged-in account either way.
	 */
	public void loginWithPassword(com.welvaren.sdk.base.login.panel.view.BaseLoginView view, int type, String name, String password) {
		loginType = type;
		String path = (type == 4 || type == 6) ? "user/entry/register" : "user/entry/login";
		RequestParams params = new RequestParams();
		paramsHelper.addCommonParams(params);
		params.addBodyParameter("username", name);
		params.addBodyParameter("password", password);
		if (view != null) {
			view.setLoginEnabled(false);
		}
		send(new LoginRequest(type, name, SdkConfig.baseUrl + path, params, new LoginManager$LoginRequestCallBack(this)));
	}

	/**
	 * Login with a saved account and its token (type 3). needShowAutoDialog is set for the
	 * auto-login of the start.
	 */
	public void loginWithRecord(UserRecord user, boolean needShowAutoDialog) {
		loginType = 3;
		RequestParams params = new RequestParams();
		paramsHelper.addCommonParams(params);
		params.addBodyParameter("uid", user.uid);
		params.addBodyParameter("username", user.userName);
		params.addBodyParameter("oauth_token", user.token);
		send(new LoginRequest(3, user.userName, SdkConfig.baseUrl + "user/entry/token_login", params,
				new LoginManager$AutoLoginCallback(this, needShowAutoDialog, user)));
	}

	/**
	 * Login with a third party's token ("google", "vk", "facebook" ...).
	 */
	public void loginByThird(String type, String token) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		thirdLogin("vk".equals(type) ? vkLoginType : googleLoginType, type, params);
	}

	public void loginWithAuthCode(String authCode, int loginCount) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", authCode);
		params.addBodyParameter("login_count", String.valueOf(loginCount));
		thirdLogin(huaweiLoginType, "huawei", params);
	}

	public void loginWithApple(String idToken, String code, int type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", idToken);
		params.addBodyParameter("code", code);
		thirdLogin(type, "apple", params);
	}

	private void thirdLogin(int action, String type, RequestParams params) {
		loginType = action;
		paramsHelper.addCommonParams(params);
		params.addBodyParameter("type", type);
		send(new LoginRequest(action, "", SdkConfig.baseUrl + "user/entry/third_login", params, new LoginManager$LoginRequestCallBack(this)));
	}

	/**
	 * The panel's provider login (Apple, type 12), which reports to loginWithApple.
	 */
	public void loginWithProvider(Context ctx, int type) {
		if (type == APPLE_LOGIN_TYPE) {
			loginType = type;
			AppleEntry.getInstance().login((Activity) ctx, new LoginManager$IosLoginWelvarenDialogListenerImpl(this));
		}
	}

	/**
	 * Guest login with the device id (TempUserManager).
	 */
	public void openQuickLogin() {
		loginType = 2;
		tempUserManager = new TempUserManager(context, new LoginManager$TempUserLoginListener(this));
		tempUserManager.start();
	}

	public void loginMember() {
		if (loginViewHolder != null) {
			loginViewHolder.showTab(1);
		}
	}

	public void openLoginPanel() {
		showLoginPanel(null, true, "");
	}

	public void openWebLogin() {
		new WebViewDialog(context, SdkConfig.baseUrl + "user/entry/web_login", null).show("WebLogin", Localizer.localize("會員登入"));
	}

	/**
	 * Sends the reset mail for the name typed in the panel (channel hw1-hk).
	 */
	void resetPassword() {
		RequestParams params = new RequestParams();
		paramsHelper.addCommonParams(params);
		params.addBodyParameter("username", lastUsername);
		if (loadingListener != null) {
			loadingListener.onShow(Localizer.localize("郵件發送中..."));
		}
		new HttpUtils().send(context, HttpMethod.POST, SdkConfig.baseUrl + "user/ucenter/send_reset_mail", params,
				new LoginManager$MailCallback(this));
	}

	/**
	 * The security check passed: the login that asked for it (an account or a guest login) is
	 * sent again.
	 */
	void onMailVerified() {
		loginStep = 0;
		if (currentRequest != null) {
			send(currentRequest);
		} else if (tempUserManager != null) {
			tempUserManager.directLogin();
		} else {
			showLoginPanel(null, true, "");
		}
	}

	private void send(LoginRequest request) {
		currentRequest = request;
		showLoading();
		RequestManager.send(context, request.url, request.params, request.listener);
	}

	// ---- results

	/**
	 * A login came back with the account (json), or from a login dialog with its values (bundle):
	 * the account becomes the session and is saved as the last one; the login ends once the
	 * account's limit was checked.
	 */
	void handleLoginResult(int action, JSONObject json, Bundle bundle) {
		if (json == null && bundle == null) {
			resetLoginState();
			return;
		}
		UserRecord user;
		if (json != null) {
			user = UserRecord.fromJson(json, action);
		} else {
			user = new UserRecord();
			user.uid = bundle.getString("uid", "");
			user.token = bundle.getString("token", bundle.getString("oauth_token", ""));
			user.userName = bundle.getString("username", "");
			user.loginType = action;
			user.lastLoginTime = String.valueOf(System.currentTimeMillis());
		}
		currentUser = user;
		if (!"0".equals(user.isNewUser)) {
			// A new account is owed the AppsFlyer Create role event (sent by createRoleEvent).
			SpFlagStore.write(context, WelvarenMediaAppsflyer.SUID_TO_CREAT_ROLE_FILE_NAME, user.uid, true);
		}
		accountStore.saveAccount(user);
		accountStore.setAccount(user, AccountStore.SLOT_LAST);
		UserLimitChecker.checkLimit(context, user.uid, LimitAction.LOGIN, new LoginManager$LimitCheckCallback(this, action, user));
	}

	/**
	 * Ends the login: the dialog closes and the game gets the account.
	 */
	void runLoginAction(int action, UserRecord user) {
		Logger.log(TAG, "login done, type " + action + ", uid " + user.uid);
		currentRequest = null;
		hideLoading();
		closeLoginDialog();
		if (callback != null) {
			callback.onComplete(user.toBundle());
		}
	}

	public void onLoginFailed() {
		resetLoginState();
		if (loginDialog == null) {
			showLoginPanel(null, true, "");
		}
	}

	void handleLoginFailure(int code) {
		if ((loginDialog == null || !loginDialog.isShowing()) && callback != null) {
			callback.onWelvarenException(new WelvarenException("Login failed"));
		}
	}

	void cancelLogin() {
		RequestManager.cancelAll();
		resetLoginState();
	}

	void resetLoginState() {
		currentRequest = null;
		hideLoading();
		if (loginViewHolder != null) {
			loginViewHolder.setLoginEnabled(true);
		}
	}

	void clearLoginState() {
		currentRequest = null;
		loginType = 0;
		loginStep = 0;
	}

	void fillAccount(String name) {
		lastUsername = name;
	}

	/**
	 * A failed login: the message, with the way to a forgotten password and to customer service.
	 */
	void showError(String msg) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(Localizer.localize("確定"), null)
				.setNeutralButton(Localizer.localize("忘記密碼"), new LoginManager$ForgotPasswordListener(this))
				.setNegativeButton(Localizer.localize("客服"), new LoginManager$ServiceClickListener(this))
				.show();
	}

	void showTip(String msg) {
		Logger.showTip(context, msg);
	}

	// ---- panel and dialog

	/**
	 * Opens the login panel (if not open) with the saved accounts; user, when given, is filled in
	 * and msg, when not empty, is shown.
	 */
	void showLoginPanel(UserRecord user, boolean showHistory, String msg) {
		hideLoading();
		currentRequest = null;
		if (loginDialog == null) {
			container = new LoginManager$WindowFocusLayout(this, context);
			loginViewHolder = new LoginPanelHolder(context);
			clickHandler = new LoginController(context, loginViewHolder);
			loginViewHolder.setCallback(new LoginManager$ClickDispatcher(this));
			loginDialog = new LoginDialog(context, container, this);
			loginDialog.setOnKeyListener(new LoginManager$BackKeyListener(this));
			loginDialog.setOnDismissListener(new LoginManager$DismissListener(this));
			switchLoginView(loginViewHolder.getView());
			loginViewHolder.showTab(1);
		}
		loginViewHolder.setHistoryShown(showHistory);
		if (user != null) {
			loginViewHolder.getView().fillUser(user);
		}
		loginViewHolder.setLoginEnabled(true);
		autoLoginBusy = true;
		loginDialog.show();
		if (!Logger.isEmpty(msg)) {
			showTip(msg);
		}
	}

	void switchLoginView(BaseLoginView view) {
		viewSwitching = true;
		container.removeAllViews();
		container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		view.setVisibility(View.VISIBLE);
		container.post(new LoginManager$FocusThread(this, view));
	}

	boolean isBackBlocked() {
		return viewSwitching;
	}

	void closeLoginDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	void onLoginDismissed() {
		autoLoginBusy = false;
		viewSwitching = false;
		if (container != null) {
			container.post(new LoginManager$ClearContainerTask(this));
		}
		loginViewHolder = null;
		clickHandler = null;
	}

	// ---- loading

	public void showLoading() {
		showLoading(Localizer.localize("登入中..."));
	}

	public void showLoading(String msg) {
		mainHandler.post(new LoginManager$ShowLoadingTask(this, msg));
	}

	void hideLoading() {
		mainHandler.post(new LoginManager$HideLoadingTask(this));
	}
}
