/*
 * Extends InputFieldBase with a square arrow ImageButton that is appended to the base container
 * after the existing children. Both up and down arrow drawables are built once and exposed, so
 * callers swap the button's image themselves, as the payment view does on show and hide. The label
 * is set to a localized account caption from ResourceStrings, and the edit text is limited to 50
 * characters. The button's size depends on whether DeviceUtils reports a tablet.
 */
package com.welvaren.sdk.base.ui.dropdown.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.sdk.ResourceStrings;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.util.common.DeviceUtils;

/**
 * 账号输入框布局
 *
 */
public class AccountInputField extends InputFieldBase
{
	/**
	 * Starts as true but is always overwritten in the constructor with the device check.
	 */
	public boolean tablet = true;
	public final Drawable arrowUpDrawable;
	public final Drawable arrowDownDrawable;
	public final ImageButton arrowButton;

	public AccountInputField(Context context)
	{
		super(context);
		tablet = DeviceUtils.isTablet(context);
		label.setText(ResourceStrings.getString("帳    號"));

		ImageButton arrowButton = new ImageButton(context);
		// The width is always replaced below with a fixed square size: 40 dp on tablets, 35 dp
		// on phones.
		LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With 10 dp padding on each side, a 40 dp tablet button leaves a 20 dp image area and a
		// 35 dp phone button leaves 15 dp.
		int padding = UiUtils.dp(10);
		if (tablet) {
			arrowLayoutParams.width = UiUtils.dp(40);
			arrowLayoutParams.height = UiUtils.dp(40);
		} else {
			arrowLayoutParams.width = UiUtils.dp(35);
			arrowLayoutParams.height = UiUtils.dp(35);
		}
		arrowButton.setLayoutParams(arrowLayoutParams);
		arrowButton.setPadding(padding, padding, padding, padding);

		// Each drawable pairs a normal image with a pressed image, so the arrow gives touch
		// feedback.
		arrowUpDrawable = UiUtils.createStateDrawable(
				"base_login_arrow_up_gray.png",
				"base_login_arrow_up_gray_pressed.png");
		arrowDownDrawable = UiUtils.createStateDrawable(
				"base_login_arrow_down_gray.png",
				"base_login_arrow_down_gray_pressed.png");
		arrowButton.setImageDrawable(arrowDownDrawable);
		// Removing the background drops the default button frame, leaving only the arrow image.
		arrowButton.setBackgroundDrawable(null);
		arrowButton.setScaleType(ImageView.ScaleType.FIT_XY);

		this.arrowButton = arrowButton;
		// Appended last, so the arrow sits after the base field's views in the container.
		container.addView(arrowButton);
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(50);
		editText.setFilters(filters);

	}
}
