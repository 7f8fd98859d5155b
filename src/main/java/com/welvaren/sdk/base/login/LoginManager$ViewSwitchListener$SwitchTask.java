/*
 * Finishes a view switch once the animation is over. It hides the outgoing view and asks the
 * manager to show the BaseLoginView stored as the incoming view's tag.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

class LoginManager$ViewSwitchListener$SwitchTask extends Thread
{
  final LoginManager$ViewSwitchListener listener;

  LoginManager$ViewSwitchListener$SwitchTask(LoginManager$ViewSwitchListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.viewCur.setVisibility(View.GONE);
    // The incoming view's tag must hold a BaseLoginView, or this cast throws.
    BaseLoginView next = (BaseLoginView)this.listener.viewNext.getTag();
    this.listener.manager.switchLoginView(next);
  }
}
