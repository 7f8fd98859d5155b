/*
 * Dialog button that opens ShareAndLike's like page, titled with the translated service label, and
 * then dismisses the dialog. The static context is cast to Activity, so it must hold an Activity
 * when clicked.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.social.ShareAndLike;

class LoginManager$ServiceClickListener
  implements DialogInterface.OnClickListener
{
  final LoginManager loginManager;

  LoginManager$ServiceClickListener(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ShareAndLike.showLikePage((Activity)LoginManager.context, Localizer.translate("客服"));
    dialog.dismiss();
  }
}
