package com.welvaren.sdk.base.ui.dropdown.input;

import android.content.Context;

import com.welvaren.sdk.base.ui.widget.input.InputField;

/**
 * Base of the fields that carry a button next to the text box (the account field with its
 * dropdown arrow, the password field with its show-password toggle). The row, label, text box,
 * clear icon and style constants come from InputField.
 */
public class InputFieldBase extends InputField {
	public InputFieldBase(Context context) {
		super(context);
	}
}
