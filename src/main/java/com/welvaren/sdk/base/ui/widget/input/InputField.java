package com.welvaren.sdk.base.ui.widget.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * Root of the input field family: one row (container) holding a label, the text box and a clear
 * icon that shows while the focused box has text. Subclasses add their buttons to the row.
 * Several names refer to the same views: input = editText, rootView = inputLayout = container.
 */
public class InputField implements InputStyle {
	/** Row height in dp. */
	public static final int ROW_HEIGHT = fieldHeight;
	/** Spacing above a dropdown list under the field, in dp (list top = baseSpacing + 14). */
	public static final int baseSpacing = ROW_HEIGHT - 14;

	public final LinearLayout container;
	public final LinearLayout rootView;
	public final LinearLayout inputLayout;
	public final TextView label;
	public final EditText editText;
	public final EditText input;
	public final ImageView clearIcon;
	/** False only while the shown text is a remembered record the user has not touched. */
	public boolean edited = true;
	InputChangeListener changeListener;

	public InputField(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(ROW_HEIGHT)));
		int pad = DensityUtil.dp(8);
		row.setPadding(pad, 0, pad, 0);
		container = rootView = inputLayout = row;

		label = new TextView(context);
		label.setTextColor(0xFF333333);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(14));
		label.setPadding(0, 0, pad, 0);
		row.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setBackgroundDrawable(null);
		edit.setPadding(0, 0, 0, 0);
		edit.setTextColor(Color.BLACK);
		edit.setHintTextColor(0xFFAAAAAA);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(14));
		row.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		editText = input = edit;

		clearIcon = new ImageView(context);
		clearIcon.setImageDrawable(DensityUtil.createStateDrawable("base_login_btn_del.png",
				"base_login_btn_del_pressed.png"));
		clearIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int size = DensityUtil.dp(18);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.leftMargin = lp.rightMargin = DensityUtil.dp(4);
		row.addView(clearIcon, lp);
		clearIcon.setVisibility(View.GONE);
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateClearIcon();
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (changeListener != null && changeListener.onInputChange(InputField.this, s)) {
					return;
				}
				updateClearIcon();
			}
		});
	}

	void updateClearIcon() {
		boolean show = editText.hasFocus() && editText.getText().length() > 0;
		clearIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setInputChangeListener(InputChangeListener listener) {
		this.changeListener = listener;
	}

	public void addTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}
}
