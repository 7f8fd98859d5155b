/*
 * Removes every child view from the manager's container when run, and does nothing if the
 * container is null.
 */
package com.welvaren.sdk.base.login;

class LoginManager$ClearContainerTask
  implements Runnable
{
  final LoginManager loginManager;

  LoginManager$ClearContainerTask(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  @Override
  public void run()
  {
    if (this.loginManager.container != null)
      this.loginManager.container.removeAllViews();
  }
}
