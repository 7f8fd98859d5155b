package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * dp to pixel conversion and pressed/normal state drawables. UiUtils is the same helper under
 * another name.
 */
public class DensityUtil {
	private static float density = 0;

	/** Keeps the screen density of the given context for the one-argument conversions. */
	public static void init(Context context) {
		if (context != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
	}

	private static float density() {
		if (density <= 0) {
			density = Resources.getSystem().getDisplayMetrics().density;
		}
		return density;
	}

	public static int dp(float dp) {
		return (int) (dp * density() + 0.5f);
	}

	public static int dip2px(float dp) {
		return dp(dp);
	}

	public static int dipToPx(float dp) {
		return dp(dp);
	}

	public static int dpToPx(float dp) {
		return dp(dp);
	}

	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return dp(dp);
		}
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows pressed while the view is pressed, normal otherwise. */
	public static StateListDrawable stateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		drawable.addState(new int[]{}, normal);
		return drawable;
	}

	/** Same as stateDrawable, with both images loaded by file name through ResourceLoader. */
	public static StateListDrawable createStateDrawable(String normal, String pressed) {
		return stateDrawable(ResourceLoader.getDrawable(normal), ResourceLoader.getDrawable(pressed));
	}
}
