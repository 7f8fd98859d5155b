/*
 * Runs one permission request. The constructor keeps the names in order without duplicates, and
 * request splits them into granted and missing. The missing ones go to the handler, which answers
 * through this object's onResult, and onResult adds the names that were already granted before
 * passing the outcome to the listener. handler and listener must be set before request, and with
 * no handler every missing name is reported as denied.
 */
package com.welvaren.sdk.util.common.permission.core.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.welvaren.sdk.util.common.permission.core.PermissionCallback;
import com.welvaren.sdk.util.common.permission.listener.PermissionRequestHandler;
import com.welvaren.sdk.util.common.permission.listener.PermissionResultListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One request for a set of permissions. Permissions already granted are not asked again; the
 * rest go through the handler, and the listener gets every name sorted into granted or denied.
 */
public class PermissionRequest implements PermissionCallback {
	private final Activity activity;
	private final int requestCode;
	private final Set<String> permissions = new LinkedHashSet<String>();
	private final List<String> alreadyGranted = new ArrayList<String>();
	private PermissionRequestHandler handler;
	private PermissionResultListener listener;

	public PermissionRequest(Activity activity, int requestCode, String... permissions) {
		this.activity = activity;
		this.requestCode = requestCode;
		for (String p : permissions) {
			this.permissions.add(p);
		}
	}

	public PermissionRequest handler(PermissionRequestHandler handler) {
		this.handler = handler;
		return this;
	}

	public PermissionRequest listener(PermissionResultListener listener) {
		this.listener = listener;
		return this;
	}

	public void request() {
		// Cleared so a repeated request does not report earlier grants twice.
		alreadyGranted.clear();
		Set<String> missing = new LinkedHashSet<String>();
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
				alreadyGranted.add(p);
			} else {
				missing.add(p);
			}
		}
		// Example: CAMERA already granted and LOCATION not, with no handler, gives the listener
		// allGranted false, granted [CAMERA] and denied [LOCATION].
		if (missing.isEmpty() || handler == null) {
			onResult(new ArrayList<String>(), new ArrayList<String>(missing));
		} else {
			// This object goes to the handler both as the request and as the callback it must
			// answer.
			handler.handle(activity, requestCode, this, missing, this);
		}
	}

	@Override
	public void onResult(List<String> granted, List<String> denied) {
		List<String> all = new ArrayList<String>(alreadyGranted);
		all.addAll(granted);
		if (listener != null) {
			// allGranted depends only on the denied list, and with no listener the result is
			// dropped.
			listener.onResult(denied.isEmpty(), all, denied);
		}
	}
}
