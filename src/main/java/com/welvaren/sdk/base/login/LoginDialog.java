package com.welvaren.sdk.base.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.welvaren.sdk.base.login.panel.view.BaseLoginView;

/**
 * The dialog LoginManager shows its login pages in; its content is LoginManager's container.
 */
public class LoginDialog extends Dialog {
	private final LoginManager manager;

	LoginDialog(Context context, View container, LoginManager manager) {
		super(context);
		this.manager = manager;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(container);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * The login panel shown in the dialog.
	 */
	public BaseLoginView getMainView() {
		return manager.loginViewHolder == null ? null : manager.loginViewHolder.getView();
	}
}
