package com.welvaren.sdk.base.ui.dropdown;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.ui.dropdown.input.AccountInputField;

/**
 * A form input built around an account-style field (text box with an arrow button). Subclasses lay
 * the field out and attach it to their parent.
 */
public abstract class BaseInputView {
	protected Context context;
	protected final AccountInputField inputField;

	public BaseInputView(Context context) {
		this.context = context;
		this.inputField = new AccountInputField(context);
	}

	/** Adds the view to its parent. */
	public abstract void attach();

	public String getText() {
		return inputField.editText.getText().toString();
	}

	/** True when the input holds a value. */
	public boolean isValid() {
		return !TextUtils.isEmpty(getText());
	}
}
