package com.welvaren.sdk.util.common.permission.listener;

import android.app.Activity;

import com.welvaren.sdk.util.common.permission.core.PermissionCallback;
import com.welvaren.sdk.util.common.permission.core.request.PermissionRequest;

import java.util.Set;

/**
 * Asks for the permissions of a request that are not granted yet and reports to the callback.
 */
public interface PermissionRequestHandler {
	void handle(Activity activity, int requestCode, PermissionRequest request, Set permissions, PermissionCallback callback);
}
