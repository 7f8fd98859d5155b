/*
 * Passes each permission request from the permission library straight to
 * PermissionDispatcher.requestPermissions, with the activity, request code, request, permission
 * set and callback unchanged. It holds no state. Its code is the same as PermissionRequestRelay's.
 */
package com.welvaren.sdk.base.permission;

import android.app.Activity;

import com.welvaren.sdk.base.ui.PermissionDispatcher;
import com.welvaren.sdk.util.common.permission.core.PermissionCallback;
import com.welvaren.sdk.util.common.permission.core.request.PermissionRequest;
import com.welvaren.sdk.util.common.permission.listener.PermissionRequestHandler;

import java.util.Set;

class PermissionRequestForwarder implements PermissionRequestHandler {
   PermissionRequestForwarder() {
   }

   @Override
   public void handle(Activity activity, int requestCode, PermissionRequest request, Set permissions, PermissionCallback callback) {
      PermissionDispatcher.requestPermissions(activity, requestCode, request, permissions, callback);
   }
}
