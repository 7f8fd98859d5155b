/*
 * Click handler that calls hideHistory on the member login view whenever the view it is attached
 * to is tapped.
 */
package com.welvaren.sdk.base.login.view.member;

import android.view.View;

class LoginViewClickListener implements View.OnClickListener
{
	final MemberLoginView loginView;

	LoginViewClickListener(MemberLoginView view) {
		loginView = view;
	}

	@Override
	public void onClick(View v) {
		loginView.hideHistory();
	}
}
