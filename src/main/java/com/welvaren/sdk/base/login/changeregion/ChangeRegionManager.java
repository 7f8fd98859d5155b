package com.welvaren.sdk.base.login.changeregion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.login.changeregion.view.RegionPrefs;
import com.welvaren.sdk.log.Logger;

/**
 * Offers the region change after repeated login failures, and opens the region picker.
 */
public class ChangeRegionManager {

	/** Failures in a row after which the region change is offered (again at each multiple). */
	static final int MAX_FAIL_COUNT = 3;

	public static void checkFailCount(final Context context, int count) {
		if (context == null || count <= 0 || count % MAX_FAIL_COUNT != 0) {
			return;
		}
		Logger.debug("login failed " + count + " times, offer region change");
		new AlertDialog.Builder(context)
				.setMessage(Localizer.localize("多次登錄失敗，您的帳號可能屬於其他大區，是否切換大區？"))
				.setPositiveButton(Localizer.localize("切換大區"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showRegionSelect(context);
					}
				})
				.setNegativeButton(Localizer.localize("取消"), null)
				.create().show();
	}

	/**
	 * Shows RegionSelectView in its own dialog, which back, cancel and confirm close.
	 */
	public static Dialog showRegionSelect(Context context) {
		RegionPrefs.getLocation(context);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		RegionSelectView view = new RegionSelectView(context);
		view.setListener(new RegionSelectListener() {
			@Override
			public void onBack() {
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}

			@Override
			public void onConfirm() {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
