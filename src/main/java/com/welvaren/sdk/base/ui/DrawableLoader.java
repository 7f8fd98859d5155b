package com.welvaren.sdk.base.ui;

import android.graphics.drawable.Drawable;

/**
 * The pay page's name for ResourceLoader: loads an image by file name.
 */
public class DrawableLoader {
	public static Drawable load(String name) {
		return ResourceLoader.getDrawable(name);
	}
}
