package com.welvaren.sdk.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.ui.PermissionDispatcher;
import com.welvaren.sdk.util.common.permission.core.request.PermissionRequest;

/**
 * The SDK's permission entry. requestPermissions asks for a set of permissions and reports code
 * 0 (all granted, "key_grant_permission") or 1 (granted and "key_deny_permission" lists).
 * showPermissionDialog first explains why one permission is needed; its OK button asks the system
 * (request code 8, answered like requestPermissions), its other button or cancelling reports code 1.
 * The host activity passes its onRequestPermissionsResult here.
 */
public class PermissionRequester {
	static final int REQUEST_CODE = 7;
	static final int DIALOG_REQUEST_CODE = 8;
	static SsjjHaiWaiListener listener;

	public static void requestPermissions(Activity activity, String[] permissions, SsjjHaiWaiListener l) {
		new PermissionRequest(activity, REQUEST_CODE, permissions)
				.handler(new PermissionRequestForwarder())
				.listener(new PermissionResultForwarder(l))
				.request();
	}

	public static void showPermissionDialog(Context context, String permission, String message, SsjjHaiWaiListener l) {
		listener = l;
		PermissionDispatcher.expect(DIALOG_REQUEST_CODE, new PermissionRequest((Activity) context, DIALOG_REQUEST_CODE, permission)
				.listener(new PermissionResultForwarder(l)));
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(Localizer.localize("確定"), new PermissionRequestClickListener(context, permission))
				.setNegativeButton(Localizer.localize("取消"), new DialogDismissListener())
				.setOnCancelListener(new DialogCancelCallback())
				.show();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
