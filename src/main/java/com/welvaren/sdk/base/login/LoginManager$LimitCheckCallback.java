package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.limit.UserLimitListener;
import com.welvaren.sdk.base.login.limit.UserLimitInfo;

/**
 * Limited, normal and warm outcomes all run the same action for the same user, so this check never
 * stops the login. The limit info and message are ignored.
 */
class LoginManager$LimitCheckCallback
  implements UserLimitListener
{
  final LoginManager this$0;
  final int val$action;
  final UserRecord user;

  LoginManager$LimitCheckCallback(LoginManager paramLoginManager, int paramInt, UserRecord paramLoginUser)
  {
    this.this$0 = paramLoginManager;
    this.val$action = paramInt;
    this.user = paramLoginUser;
  }

  @Override
  public void onLimit(UserLimitInfo paramUserLimitInfo, String paramString)
  {
    this.this$0.runLoginAction(this.val$action, this.user);
  }

  @Override
  public void onNormal()
  {
    this.this$0.runLoginAction(this.val$action, this.user);
  }

  @Override
  public void onWarm()
  {
    this.this$0.runLoginAction(this.val$action, this.user);
  }
}
