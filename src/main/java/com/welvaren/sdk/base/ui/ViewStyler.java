package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * Rounded backgrounds, text style and touch ripple for the SDK's dialog views. Colours are
 * "#AARRGGBB" strings, sizes are pixels.
 */
public class ViewStyler {
	/** Left-to-right gradient from startColor to endColor with rounded corners. */
	public static GradientDrawable createGradientBackground(String startColor, String endColor, int radius) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static GradientDrawable createStrokedBackground(String fillColor, String strokeColor, int strokeWidth, int radius) {
		GradientDrawable drawable = createBackground(fillColor, radius);
		drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
		return drawable;
	}

	public static GradientDrawable createBackground(String color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(color));
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static void applyBackground(View view, String color, int radius) {
		view.setBackground(createBackground(color, radius));
	}

	/** Bold dark text, as used for titles and button captions. */
	public static void applyTextStyle(TextView textView) {
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textView.setTextColor(0xFF333333);
	}

	/** A clickable view gets a grey ripple on top of its content; otherwise the ripple is removed. */
	public static void setRippleEnabled(Context context, boolean enabled, View view) {
		view.setClickable(enabled);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			view.setForeground(enabled ? new RippleDrawable(ColorStateList.valueOf(0x33000000), null,
					new GradientDrawable()) : null);
		}
	}
}
