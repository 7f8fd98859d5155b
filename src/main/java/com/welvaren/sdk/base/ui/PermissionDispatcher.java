package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.welvaren.sdk.util.common.permission.core.PermissionCallback;
import com.welvaren.sdk.util.common.permission.core.request.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Asks the system for permissions and keeps each pending callback under its request code until
 * the activity hands the result back through onRequestPermissionsResult.
 */
public class PermissionDispatcher {
	private static final SparseArray<PermissionCallback> pending = new SparseArray<PermissionCallback>();

	public static void requestPermissions(Activity activity, int requestCode, PermissionRequest request,
										  Set permissions, PermissionCallback callback) {
		expect(requestCode, callback);
		String[] names = new String[permissions.size()];
		int i = 0;
		for (Object p : permissions) {
			names[i++] = String.valueOf(p);
		}
		ActivityCompat.requestPermissions(activity, names, requestCode);
	}

	/** Keeps the callback for the answer to a request asked elsewhere under requestCode. */
	public static void expect(int requestCode, PermissionCallback callback) {
		synchronized (pending) {
			pending.put(requestCode, callback);
		}
	}

	/**
	 * Splits the answer into granted and denied names and hands them to the callback stored for the
	 * request code. Returns false when no request of that code is pending.
	 */
	public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionCallback callback;
		synchronized (pending) {
			callback = pending.get(requestCode);
			pending.remove(requestCode);
		}
		if (callback == null) {
			return false;
		}
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		callback.onResult(granted, denied);
		return true;
	}
}
