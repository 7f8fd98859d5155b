/*
 * Gives keyboard focus to the username field when the view is an AccountLoginView that has one. It
 * then clears the manager's viewSwitching flag in every case.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.login.view.page.account.AccountLoginView;

class LoginManager$FocusThread extends Thread
{
  final LoginManager loginManager;
  final BaseLoginView view;

  LoginManager$FocusThread(LoginManager loginManager, BaseLoginView view)
  {
    this.loginManager = loginManager;
    this.view = view;
  }

  @Override
  public void run()
  {
    if (this.view instanceof AccountLoginView && ((AccountLoginView)this.view).usernameField != null)
      ((AccountLoginView)this.view).usernameField.editText.requestFocus();
    this.loginManager.viewSwitching = false;
  }
}
