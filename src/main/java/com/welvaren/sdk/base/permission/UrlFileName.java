package com.welvaren.sdk.base.permission;

import java.io.File;

/**
 * File names taken from URLs, for the image cache.
 */
public class UrlFileName {
	/** The callers hand it their hidden strings; it hands them back unchanged. */
	public static String decode(String text) {
		return text;
	}

	/** Last path segment of the URL, without query or fragment. */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) path = path.substring(0, cut);
		cut = path.indexOf('#');
		if (cut >= 0) path = path.substring(0, cut);
		while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? String.valueOf(Math.abs(url.hashCode())) : name;
	}

	/**
	 * True when a picture was downloaded from a URL whose file name has no image suffix, so the
	 * caller must add one before other apps will take the file as an image.
	 */
	public static boolean isWebPictureUrl(String path, File file) {
		if (file == null || !file.exists() || path == null) {
			return false;
		}
		String name = getFileName(path).toLowerCase();
		return !(name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"));
	}
}
