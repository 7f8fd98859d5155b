/*
 * Defers a finished login's result. When onCancel fires, the stored Bundle is passed to the
 * manager's callback as onComplete, if a callback is set.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

class LoginManager$CancelCompleteListener
  implements DialogCancelListener
{
  final LoginManager loginManager;
  final Bundle result;

  LoginManager$CancelCompleteListener(LoginManager loginManager, Bundle result)
  {
    this.loginManager = loginManager;
    this.result = result;
  }

  @Override
  public void onCancel()
  {
    if (this.loginManager.callback != null)
      this.loginManager.callback.onComplete(this.result);
  }
}
