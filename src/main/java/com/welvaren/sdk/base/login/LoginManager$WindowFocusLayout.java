package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

class LoginManager$WindowFocusLayout extends FrameLayout
{
  final LoginManager loginManager;

  LoginManager$WindowFocusLayout(LoginManager loginManager, Context context)
  {
    super(context);
    this.loginManager = loginManager;
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    // Each time focus returns, the login dialog window is set to MATCH_PARENT (-1) in both width
    // and height.
    if (hasWindowFocus && LoginManager.loginDialog != null)
    {
      WindowManager.LayoutParams attrs = LoginManager.loginDialog.getWindow().getAttributes();
      attrs.width = -1;
      attrs.height = -1;
      LoginManager.loginDialog.getWindow().setAttributes(attrs);
    }
  }
}
