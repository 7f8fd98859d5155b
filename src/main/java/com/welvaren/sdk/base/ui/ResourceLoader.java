package com.welvaren.sdk.base.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welvaren.sdk.util.Logger;

import java.io.InputStream;

/**
 * Loads the SDK's images by file name (point.png, google.png, ...) from the jar's resources
 * under com/welvaren/sdk/images/.
 */
public class ResourceLoader {
	static final String IMAGE_DIR = "com/welvaren/sdk/images/";

	/** Returns null when the image is missing or cannot be decoded. */
	public static Drawable getDrawable(String name) {
		InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(IMAGE_DIR + name);
		if (in == null) {
			Logger.log("ResourceLoader", "image not found: " + name);
			return null;
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
