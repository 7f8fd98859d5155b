package com.welvaren.sdk.base.ui.widget.input;

import android.content.Context;

/**
 * Account field of the member login panel; the same UsernameField.
 */
public class AccountInputField extends UsernameField {
	public AccountInputField(Context context) {
		super(context);
	}
}
