package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.login.view.page.account.AccountLoginView;

/**
 * Only account login views get focus on the username field. viewSwitching is reset to false for
 * every view type.
 */
class LoginManager$FocusThread extends Thread
{
  final LoginManager this$0;
  final BaseLoginView viewBase;

  LoginManager$FocusThread(LoginManager paramLoginManager, BaseLoginView paramBaseLoginView)
  {
    this.this$0 = paramLoginManager;
    this.viewBase = paramBaseLoginView;
  }

  @Override
  public void run()
  {
    if (((this.viewBase instanceof AccountLoginView)) && (((AccountLoginView)this.viewBase).usernameField != null))
      ((AccountLoginView)this.viewBase).usernameField.editText.requestFocus();
    this.this$0.viewSwitching = false;
  }
}
