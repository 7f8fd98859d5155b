/*
 * Hides the login loading indicator. The view is set to GONE before the listener is told, the
 * reverse of ShowLoadingTask's order.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

class LoginManager$HideLoadingTask
  implements Runnable
{
  final LoginManager loginManager;

  LoginManager$HideLoadingTask(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void run()
  {
    if (this.loginManager.loadingView != null)
      this.loginManager.loadingView.setVisibility(View.GONE);
    if (this.loginManager.loadingListener != null)
      this.loginManager.loadingListener.onHide();
  }
}
