/*
 * Static getters that each return one fixed login result code: 0–3, 100–102, 200–206, 210–213 and
 * 300–303. No state is kept, so calls can happen in any order and always give the same value.
 */
package com.welvaren.sdk.base.login.code;

/**
 * 登录接口返回码
 */
public class LoginCodes {
	public static int getCode100() {
		return 100;
	}

	public static int getCode101() {
		return 101;
	}
	
	public static int getCode102() {
		return 102;
	}

	public static int getCode200() {
		return 200;
	}

	public static int getCode201() {
		return 201;
	}

	public static int getCode202() {
		return 202;
	}

	public static int getCode203() {
		return 203;
	}
	public static int getCode204() {
		return 204;
	}
	
	public static int getCode205() {
		return 205;
	}
	
	public static int getCode0() {
		return 0;
	}
	
	public static int getCode1() {
		return 1;
	}
	
	public static int getCode2() {
		return 2;
	}
	
	public static int getCode3() {
		return 3;
	}

	/**
	 * 206 is the code the login callbacks handle by opening the security verification dialog.
	 */
	public static int getCode206() {
		return 206;
	}

	public static int getCode210() {
		return 210;
	}

	public static int getCode211() {
		return 211;
	}

	public static int getCode300() {
		return 300;
	}

	public static int getCode212() {
		return 212;
	}

	public static int getCode213() {
		return 213;
	}

	public static int getCode301() {
		return 301;
	}

	public static int getCode302() {
		return 302;
	}

	public static int getCode303() {
		return 303;
	}
}
