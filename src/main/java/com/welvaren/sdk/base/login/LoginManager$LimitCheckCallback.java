/*
 * Resumes a login after the account limit check. Whether the answer is a limit, a warning or
 * normal, the stored action runs for the stored user through runLoginAction. The limit info and
 * message given to onLimit are not used.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.limit.UserLimitListener;
import com.welvaren.sdk.base.login.limit.UserLimitInfo;

class LoginManager$LimitCheckCallback
  implements UserLimitListener
{
  final LoginManager loginManager;
  final int action;
  final UserRecord user;

  LoginManager$LimitCheckCallback(LoginManager loginManager, int action, UserRecord user)
  {
    this.loginManager = loginManager;
    this.action = action;
    this.user = user;
  }

  @Override
  public void onLimit(UserLimitInfo limit, String msg)
  {
    this.loginManager.runLoginAction(this.action, this.user);
  }

  @Override
  public void onNormal()
  {
    this.loginManager.runLoginAction(this.action, this.user);
  }

  @Override
  public void onWarm()
  {
    this.loginManager.runLoginAction(this.action, this.user);
  }
}
