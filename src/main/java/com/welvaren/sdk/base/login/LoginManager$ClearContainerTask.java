package com.welvaren.sdk.base.login;

class LoginManager$ClearContainerTask
  implements Runnable
{
  final LoginManager this$0;

  LoginManager$ClearContainerTask(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  @Override
  public void run()
  {
    // Does nothing when container is null. Otherwise every child view is removed.
    if (this.this$0.container != null)
      this.this$0.container.removeAllViews();
  }
}
