package com.welvaren.sdk.base.login;

/**
 * Although it extends Thread, it is posted to the container, so run executes on the UI thread.
 */
class LoginManager$ViewSwitchListener$SwitchTask extends Thread
{
  final LoginManager$ViewSwitchListener this$0;

  LoginManager$ViewSwitchListener$SwitchTask(LoginManager$ViewSwitchListener paramViewSwitchListener)
  {
    this.this$0 = paramViewSwitchListener;
  }

  @Override
  public void run()
  {
    this.this$0.viewCur.setVisibility(8);
    // viewNext's tag must be a BaseLoginView, or this cast fails.
    BaseLoginView localBaseLoginView = (BaseLoginView)this.this$0.viewNext.getTag();
    this.this$0.manager.switchLoginView(localBaseLoginView);
  }
}
