/*
 * Animation listener that waits for the outgoing view's animation to end. It then posts a
 * SwitchTask to the container, so the switch runs later from the container's message queue rather
 * than inside the animation callback.
 */
package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

class LoginManager$ViewSwitchListener
  implements Animation.AnimationListener
{
  final LoginManager manager;
  final View viewCur;
  final View viewNext;

  LoginManager$ViewSwitchListener(LoginManager loginManager, View viewCur, View viewNext)
  {
    this.manager = loginManager;
    this.viewCur = viewCur;
    this.viewNext = viewNext;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.manager.container.post(new LoginManager$ViewSwitchListener$SwitchTask(this));
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
