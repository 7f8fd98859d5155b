package com.welvaren.sdk.base.login.changeregion.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Single-line label that always scrolls its text: a marquee runs only on a focused view, so this
 * one reports itself focused.
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
