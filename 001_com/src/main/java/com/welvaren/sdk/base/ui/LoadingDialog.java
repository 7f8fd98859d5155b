package com.welvaren.sdk.base.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.sdk.util.Logger;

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
		try {
			show();
		} catch (RuntimeException e) {
			// A context that is not a live activity has no window to show in.
			Logger.log("LoadingDialog", "cannot show: " + e);
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
