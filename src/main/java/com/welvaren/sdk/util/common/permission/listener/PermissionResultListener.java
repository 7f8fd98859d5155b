package com.welvaren.sdk.util.common.permission.listener;

import java.util.List;

/**
 * Final outcome of a permission request: allGranted is true when nothing was denied.
 */
public interface PermissionResultListener {
	void onResult(boolean allGranted, List grantedList, List deniedList);
}
