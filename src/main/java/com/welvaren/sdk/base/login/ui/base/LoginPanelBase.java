/*
 * Keeps the panel's context and holder for subclasses and routes both handleClick overloads into
 * the LoginCallback onClick that each subclass implements.
 */
package com.welvaren.sdk.base.login.ui.base;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.login.callback.LoginCallback;

/**
 * Handles the events of one login panel (LoginManager$ClickDispatcher hands them on through
 * handleClick).
 */
public abstract class LoginPanelBase implements LoginCallback {
	protected final Context context;
	protected final BaseLoginPanelHolder holder;
	protected LoginPanelBase(Context context, BaseLoginPanelHolder holder) {
		this.context = context;
		this.holder = holder;
	}

	/**
	 * The dialog listener is accepted but not used, so this call does the same as the
	 * four-argument overload.
	 */
	public void handleClick(int module, int eventCode, boolean internalUpdate, SsjjHaiWaiParams params, WelvarenDialogListener listener) {
		onClick(module, eventCode, internalUpdate, params);
	}

	public void handleClick(int module, int eventCode, boolean internalUpdate, SsjjHaiWaiParams params) {
		onClick(module, eventCode, internalUpdate, params);
	}
}
