package com.welvaren.sdk.base.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welvaren.sdk.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the SDK's images by file name (point.png, google.png, ...) from the jar's resources
 * under com/welvaren/sdk/images/. Loaded bitmaps are kept, each call gets its own drawable.
 */
public class ResourceLoader {
	static final String IMAGE_DIR = "com/welvaren/sdk/images/";
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** Returns null when the image is missing or cannot be decoded. */
	public static synchronized Drawable getDrawable(String name) {
		Bitmap bitmap = cache.get(name);
		if (bitmap == null) {
			InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(IMAGE_DIR + name);
			if (in == null) {
				Logger.log("ResourceLoader", "image not found: " + name);
				return null;
			}
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (bitmap == null) {
				return null;
			}
			cache.put(name, bitmap);
		}
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	public static Drawable loadDrawable(String name) {
		return getDrawable(name);
	}
}
