package com.welvaren.sdk.base.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread (it is posted to the main thread).
 */
public class ToastUtil {
	public static void show(final Context context, final String text) {
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
						text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
