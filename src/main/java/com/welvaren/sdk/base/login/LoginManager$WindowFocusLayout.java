/*
 * Frame layout that, each time its window gains focus, resizes the static login dialog's window to
 * match its parent in width and height.
 */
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
    // Focus loss or a null loginDialog leaves the window unchanged.
    if (hasWindowFocus && LoginManager.loginDialog != null)
    {
      WindowManager.LayoutParams attrs = LoginManager.loginDialog.getWindow().getAttributes();
      attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
      attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
      // The edited attributes take effect only once they are passed back through setAttributes.
      LoginManager.loginDialog.getWindow().setAttributes(attrs);
    }
  }
}
