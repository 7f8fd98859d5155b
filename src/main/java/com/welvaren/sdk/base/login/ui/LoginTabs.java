package com.welvaren.sdk.base.login.ui;

/**
 * Tabs of the login panel: login (1), register (4) and register-and-bind (6).
 */
public class LoginTabs {
	public static final String[] TAB_NAMES = {"會員登入", "會員註冊", "註冊並綁定"};
}
