package com.welvaren.sdk.base.login;

import android.os.Bundle;

/**
 * Cancelling this dialog reports the stored result through onComplete, so the login finishes
 * rather than aborting.
 */
class LoginManager$CancelCompleteListener
  implements DialogCancelListener
{
  final LoginManager this$0;
  final Bundle val$result;

  LoginManager$CancelCompleteListener(LoginManager paramLoginManager, Bundle paramBundle)
  {
    this.this$0 = paramLoginManager;
    this.val$result = paramBundle;
  }

  @Override
  public void onCancel()
  {
    if (this.this$0.callback != null)
      this.this$0.callback.onComplete(this.val$result);
  }
}
