package com.welvaren.sdk.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestClickListener implements DialogInterface.OnClickListener {
   final Context context;
   final String permission;

   PermissionRequestClickListener(Context context, String permission) {
      this.context = context;
      this.permission = permission;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The cast requires the context to be an Activity. The result returns to that activity's
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions((Activity)this.context, new String[]{this.permission}, PermissionRequester.DIALOG_REQUEST_CODE);
   }
}
