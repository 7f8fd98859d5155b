package com.welvaren.sdk.base.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while a request runs. It cannot be cancelled by the user; the caller
 * dismisses it when the request ends.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setIndeterminate(true);
	}

	public void show(String message) {
		setMessage(message);
		show();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
