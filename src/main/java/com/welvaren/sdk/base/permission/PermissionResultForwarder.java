/*
 * Turns the permission library's result into one listener callback. Code 0 means every permission
 * was granted and carries only the granted list. Code 1 is sent when any permission was denied,
 * even if others were granted, and carries both lists. Nothing is sent when the listener is null.
 */
package com.welvaren.sdk.base.permission;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.util.common.permission.listener.PermissionResultListener;

import java.util.List;

class PermissionResultForwarder implements PermissionResultListener {
   final SsjjHaiWaiListener listener;

   PermissionResultForwarder(SsjjHaiWaiListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResult(boolean allGranted, List grantedList, List deniedList) {
      SsjjHaiWaiParams params;
      if (allGranted) {
         if (this.listener != null) {
            params = new SsjjHaiWaiParams();
            params.addObj("key_grant_permission", grantedList);
            this.listener.onCallback(0, "", params);
         }
      } else if (this.listener != null) {
         params = new SsjjHaiWaiParams();
         // The granted list is sent on failure too, so callers can use the permissions that did
         // succeed.
         params.addObj("key_grant_permission", grantedList);
         params.addObj("key_deny_permission", deniedList);
         this.listener.onCallback(1, "", params);
      }

   }
}
