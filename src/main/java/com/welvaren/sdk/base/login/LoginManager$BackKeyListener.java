package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back-key handler for the login dialog. Returning true consumes the key; returning false lets the
 * dialog run its own back handling.
 */
class LoginManager$BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final LoginManager this$0;

  LoginManager$BackKeyListener(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only the release of back is
    // handled.
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 1))
    {
      // While back is blocked the key is consumed, so back cannot close the dialog.
      if (this.this$0.isBackBlocked())
        return bool;
      // Login types 2 and 3 cancel on the first press, without the one-second arming.
      if ((this.this$0.loginType != 3) && (this.this$0.loginType != 2))
      {
        // The first back press only arms the cancel; a second one within a second cancels the login
        if (System.currentTimeMillis() - this.this$0.lastBackTime >= 1000L)
        {
          this.this$0.lastBackTime = System.currentTimeMillis();
          return bool;
        }
        RequestManager.cancelAll();
        this.this$0.currentRequest = null;
        if (this.this$0.callback != null)
          this.this$0.callback.onCancel();
      }
      else
      {
        RequestManager.cancelAll();
        if (this.this$0.callback != null)
          this.this$0.callback.onCancel();
      }
    }
    // After a cancel this still returns false, so the dialog's default back handling runs too.
    return false;
  }
}
