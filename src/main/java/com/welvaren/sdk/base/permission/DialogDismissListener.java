/*
 * Treats a click on its dialog button as a failed permission request, whichever button it is. It
 * sends code 1 to PermissionRequester's static listener, if set.
 */
package com.welvaren.sdk.base.permission;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
   DialogDismissListener() {
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (PermissionRequester.listener != null) {
         PermissionRequester.listener.onCallback(1, "", null);
      }

   }
}
