package com.welvaren.sdk.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;

/**
 * Short ways to show the SDK's message, alert and web dialogs.
 */
public class DialogHelper {
	/** A message with a single OK button. */
	public static AlertDialog showMessage(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(Localizer.localize("確定"), null).show();
	}

	/** Same as showMessage, but the user must press the button: back and outside taps are ignored. */
	public static AlertDialog showAlert(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(Localizer.localize("確定"), null).show();
	}

	public static WebViewDialog showWebDialog(Context context, String url, String title, DialogInterface.OnDismissListener listener) {
		return WebViewDialog.show(context, url, title, listener);
	}
}
