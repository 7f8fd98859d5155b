package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

class LoginManager$WindowFocusLayout extends FrameLayout
{
  final LoginManager this$0;

  LoginManager$WindowFocusLayout(LoginManager paramLoginManager, Context paramContext)
  {
    super(paramContext);
    this.this$0 = paramLoginManager;
  }

  @Override
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    super.onWindowFocusChanged(paramBoolean);
    // Each time focus returns, the login dialog window is set to MATCH_PARENT (-1) in both width
    // and height.
    if ((paramBoolean) && (LoginManager.loginDialog != null))
    {
      WindowManager.LayoutParams localLayoutParams = LoginManager.loginDialog.getWindow().getAttributes();
      localLayoutParams.width = -1;
      localLayoutParams.height = -1;
      LoginManager.loginDialog.getWindow().setAttributes(localLayoutParams);
    }
  }
}
