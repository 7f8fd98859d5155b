package com.welvaren.sdk.base.login;

/**
 * Colours of the login panel's third-party buttons.
 */
public class LoginStyle {
	public static int thirdButtonColor = 0xFF3B5998;
	public static int thirdButtonPressedColor = 0xFF2D4373;
}
