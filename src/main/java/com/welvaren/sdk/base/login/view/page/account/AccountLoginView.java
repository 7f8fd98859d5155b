package com.welvaren.sdk.base.login.view.page.account;

import android.content.Context;

import com.welvaren.sdk.base.login.panel.view.BaseLoginView;

/**
 * A login page with the account name and password fields; the page switch puts the focus on its
 * name field.
 */
public abstract class AccountLoginView extends BaseLoginView {
	public AccountLoginView(Context context) {
		super(context);
	}
}
