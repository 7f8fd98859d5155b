package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * The listener is notified before the view is shown, the reverse of HideLoadingTask.
 */
class LoginManager$ShowLoadingTask
  implements Runnable
{
  final LoginManager loginManager;
  final String msg;

  LoginManager$ShowLoadingTask(LoginManager loginManager, String msg)
  {
    this.loginManager = loginManager;
    this.msg = msg;
  }

  @Override
  public void run()
  {
    if (this.loginManager.loadingListener != null)
      this.loginManager.loadingListener.onShow(this.msg);
    if (this.loginManager.loadingView != null)
      this.loginManager.loadingView.setVisibility(View.VISIBLE);
  }
}
