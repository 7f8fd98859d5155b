package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

/**
 * Switches login pages when the transition animation ends, posting the switch instead of running
 * it inside the callback.
 */
class LoginManager$ViewSwitchListener
  implements Animation.AnimationListener
{
  final LoginManager manager;
  final View viewCur;
  final View viewNext;

  LoginManager$ViewSwitchListener(LoginManager paramLoginManager, View paramView1, View paramView2)
  {
    this.manager = paramLoginManager;
    this.viewCur = paramView1;
    this.viewNext = paramView2;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.manager.container.post(new LoginManager$ViewSwitchListener$SwitchTask(this));
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
