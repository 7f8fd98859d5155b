package com.welvaren.sdk.base.login;

class LoginManager$HideLoadingTask
  implements Runnable
{
  final LoginManager this$0;

  LoginManager$HideLoadingTask(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void run()
  {
    // 8 is View.GONE, so the view takes no layout space.
    if (this.this$0.loadingView != null)
      this.this$0.loadingView.setVisibility(8);
    if (this.this$0.loadingListener != null)
      this.this$0.loadingListener.onHide();
  }
}
