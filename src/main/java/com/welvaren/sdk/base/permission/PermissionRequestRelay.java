/*
 * Forwards every permission request unchanged to PermissionDispatcher.requestPermissions and keeps
 * no state of its own. Its handle body matches PermissionRequestForwarder's line for line.
 */
package com.welvaren.sdk.base.permission;

import android.app.Activity;

import com.welvaren.sdk.base.ui.PermissionDispatcher;
import com.welvaren.sdk.util.common.permission.core.PermissionCallback;
import com.welvaren.sdk.util.common.permission.core.request.PermissionRequest;
import com.welvaren.sdk.util.common.permission.listener.PermissionRequestHandler;

import java.util.Set;

class PermissionRequestRelay implements PermissionRequestHandler {
   PermissionRequestRelay() {
   }

   @Override
   public void handle(Activity activity, int requestCode, PermissionRequest request, Set permissions, PermissionCallback callback) {
      PermissionDispatcher.requestPermissions(activity, requestCode, request, permissions, callback);
   }
}
