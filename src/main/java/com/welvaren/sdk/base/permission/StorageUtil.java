package com.welvaren.sdk.base.permission;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage folders: the shared external root, and the app's own external folder (or its internal
 * files folder when no external storage is mounted).
 */
public class StorageUtil {
	/** Root of the shared external storage. */
	public static String getRootPath(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The app's external files folder, or its sub folder sub when sub is not empty. */
	public static String getPath(Context context, String sub) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (sub != null && sub.length() > 0) {
			dir = new File(dir, sub);
		}
		return dir.getAbsolutePath();
	}
}
