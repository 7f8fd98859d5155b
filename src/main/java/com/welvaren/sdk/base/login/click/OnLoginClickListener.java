package com.welvaren.sdk.base.login.click;

import com.welvaren.sdk.base.login.callback.LoginCallback;

/**
 * A LoginCallback that LoginManager hands to the panel (LoginManager$ClickDispatcher), so the
 * panel's events reach LoginManager's handlers.
 */
public interface OnLoginClickListener extends LoginCallback {
}
