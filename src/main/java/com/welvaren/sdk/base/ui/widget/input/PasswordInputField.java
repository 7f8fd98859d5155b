package com.welvaren.sdk.base.ui.widget.input;

import android.content.Context;

/**
 * Password field of the member login panel; the same PasswordField.
 */
public class PasswordInputField extends PasswordField {
	public PasswordInputField(Context context) {
		super(context);
	}
}
