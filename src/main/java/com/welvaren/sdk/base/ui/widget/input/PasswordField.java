/*
 * Puts a show-password checkbox at the end of the input row and switches the text box between the
 * hidden and the visible password input types whenever the box is ticked or unticked. The
 * constructor starts the field hidden, and every switch puts the caret back where it was.
 */
package com.welvaren.sdk.base.ui.widget.input;

import android.content.Context;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.dropdown.input.InputFieldBase;

/**
 * Password field: the text is hidden unless showPasswordToggle is checked.
 */
public class PasswordField extends InputFieldBase {
	public final CheckBox showPasswordToggle;

	public PasswordField(Context context) {
		super(context);
		label.setText(Localizer.localize("密    碼"));
		showPasswordToggle = new CheckBox(context);
		showPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setPasswordVisible(isChecked);
			}
		});
		container.addView(showPasswordToggle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp(ROW_HEIGHT)));
		// Called directly because a new CheckBox starts unchecked, and its listener only fires on
		// a change.
		setPasswordVisible(false);
	}

	void setPasswordVisible(boolean visible) {
		// setInputType can move the selection, so the caret end is read first and then restored,
		// clamped to the text length; a value of -1 (no selection) skips the restore.
		int selection = editText.getSelectionEnd();
		editText.setInputType(InputType.TYPE_CLASS_TEXT | (visible
				? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		if (selection >= 0) {
			editText.setSelection(Math.min(selection, editText.getText().length()));
		}
	}
}
