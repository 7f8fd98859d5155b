/*
 * When the permission dialog is cancelled, reports a failed request (code 1, null params) to
 * PermissionRequester's static listener, if one is set.
 */
package com.welvaren.sdk.base.permission;

import android.content.DialogInterface;

class DialogCancelCallback implements DialogInterface.OnCancelListener {
   DialogCancelCallback() {
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if (PermissionRequester.listener != null) {
         PermissionRequester.listener.onCallback(1, "", null);
      }

   }
}
