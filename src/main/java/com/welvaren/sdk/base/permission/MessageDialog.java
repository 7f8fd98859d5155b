package com.welvaren.sdk.base.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.Localizer;

/**
 * A plain dialog with an optional title, a message and one OK button that closes it.
 */
public class MessageDialog {
	public static AlertDialog show(Context context, String message) {
		return show(context, null, message);
	}

	public static AlertDialog show(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(Localizer.localize("確定"), null);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		return builder.show();
	}
}
