/*
 * Intercepts the back key on the login dialog and acts only on the key release. It swallows the
 * key while the manager reports back as blocked. For loginType 2 or 3 it cancels every pending
 * request and reports a cancel to the callback at once. Other types go through a one-second
 * double-press check first.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginManager$BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final LoginManager loginManager;

  LoginManager$BackKeyListener(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
    {
      if (this.loginManager.isBackBlocked())
        return true;
      if (this.loginManager.loginType != 3 && this.loginManager.loginType != 2)
      {
        // The first back press only arms the cancel; a second one within a second cancels the login
        if (System.currentTimeMillis() - this.loginManager.lastBackTime >= 1000L)
        {
          this.loginManager.lastBackTime = System.currentTimeMillis();
          return true;
        }
        RequestManager.cancelAll();
        this.loginManager.currentRequest = null;
        if (this.loginManager.callback != null)
          this.loginManager.callback.onCancel();
      }
      else
      {
        RequestManager.cancelAll();
        if (this.loginManager.callback != null)
          this.loginManager.callback.onCancel();
      }
    }
    // The key is left unconsumed after a cancel, so the dialog's own back handling still runs.
    return false;
  }
}
