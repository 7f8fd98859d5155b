package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.login.click.OnLoginClickListener;

/**
 * Forwards each login-panel click to up to four handlers in fixed order, skipping null ones. Only
 * the first two also get a callback.
 */
class LoginManager$ClickDispatcher
  implements OnLoginClickListener
{
  final LoginManager this$0;

  LoginManager$ClickDispatcher(LoginManager paramLoginManager)
  {
    this.this$0 = paramLoginManager;
  }

  /**
   * Always returns null.
   */
  public Object getResult(int paramInt1, int paramInt2, SsjjHaiWaiParams paramSsjjHaiWaiParams)
  {
    return null;
  }

  @Override
  public void onClick(int paramInt1, int paramInt2, boolean paramBoolean, SsjjHaiWaiParams paramSsjjHaiWaiParams)
  {
    if (this.this$0.clickHandler != null)
      this.this$0.clickHandler.handleClick(paramInt1, paramInt2, paramBoolean, paramSsjjHaiWaiParams, this.this$0.callback);
    if (this.this$0.secondaryClickHandler != null)
      this.this$0.secondaryClickHandler.handleClick(paramInt1, paramInt2, paramBoolean, paramSsjjHaiWaiParams, this.this$0.secondaryCallback);
    if (this.this$0.thirdClickHandler != null)
      this.this$0.thirdClickHandler.handleClick(paramInt1, paramInt2, paramBoolean, paramSsjjHaiWaiParams);
    if (this.this$0.fourthClickHandler != null)
      this.this$0.fourthClickHandler.handleClick(paramInt1, paramInt2, paramBoolean, paramSsjjHaiWaiParams);
  }
}
