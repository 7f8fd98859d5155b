/*
 * Fans a login UI click out to up to four handlers held by the manager, always in the same order.
 * The first two also receive the primary and secondary callbacks; the last two get only the click
 * data. Null handlers are skipped, so each click reaches every handler currently set.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.login.click.OnLoginClickListener;

class LoginManager$ClickDispatcher
  implements OnLoginClickListener
{
  final LoginManager loginManager;

  LoginManager$ClickDispatcher(LoginManager loginManager)
  {
    this.loginManager = loginManager;
  }

  /**
   * Always returns null, so no result is supplied for any module or event.
   */
  public Object getResult(int module, int eventCode, SsjjHaiWaiParams params)
  {
    return null;
  }

  @Override
  public void onClick(int module, int eventCode, boolean internalUpdate, SsjjHaiWaiParams params)
  {
    if (this.loginManager.clickHandler != null)
      this.loginManager.clickHandler.handleClick(module, eventCode, internalUpdate, params, this.loginManager.callback);
    if (this.loginManager.secondaryClickHandler != null)
      this.loginManager.secondaryClickHandler.handleClick(module, eventCode, internalUpdate, params, this.loginManager.secondaryCallback);
    if (this.loginManager.thirdClickHandler != null)
      this.loginManager.thirdClickHandler.handleClick(module, eventCode, internalUpdate, params);
    if (this.loginManager.fourthClickHandler != null)
      this.loginManager.fourthClickHandler.handleClick(module, eventCode, internalUpdate, params);
  }
}
