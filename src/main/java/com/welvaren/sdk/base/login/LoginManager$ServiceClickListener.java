package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.social.ShareAndLike;

class LoginManager$ServiceClickListener
  implements DialogInterface.OnClickListener
{
  final LoginManager this$0;

  LoginManager$ServiceClickListener(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // LoginManager.context must be an Activity, or this cast throws ClassCastException. The dialog
    // is dismissed only after the page opens.
    ShareAndLike.showLikePage((Activity)LoginManager.context, Localizer.translate("客服"));
    paramDialogInterface.dismiss();
  }
}
