package com.welvaren.sdk.util.common.permission.core;

import java.util.List;

/**
 * Receives the system's answer to a permission request, split into granted and denied names.
 */
public interface PermissionCallback {
	void onResult(List<String> granted, List<String> denied);
}
