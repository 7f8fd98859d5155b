package com.welvaren.sdk.base.login;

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
    // 8 is View.GONE, so the view takes no layout space.
    if (this.loginManager.loadingView != null)
      this.loginManager.loadingView.setVisibility(8);
    if (this.loginManager.loadingListener != null)
      this.loginManager.loadingListener.onHide();
  }
}
