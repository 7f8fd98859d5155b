package com.welvaren.sdk.base.login;

/**
 * The listener is notified before the view is shown, the reverse of HideLoadingTask. 0 is
 * View.VISIBLE.
 */
class LoginManager$ShowLoadingTask
  implements Runnable
{
  final LoginManager this$0;
  final String val$msg;

  LoginManager$ShowLoadingTask(LoginManager paramLoginManager, String paramString)
  {
    this.this$0 = paramLoginManager;
    this.val$msg = paramString;
  }

  @Override
  public void run()
  {
    if (this.this$0.loadingListener != null)
      this.this$0.loadingListener.onShow(this.val$msg);
    if (this.this$0.loadingView != null)
      this.this$0.loadingView.setVisibility(0);
  }
}
