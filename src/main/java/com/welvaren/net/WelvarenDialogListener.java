package com.welvaren.net;

import android.os.Bundle;

/**
 * Outcome of a login dialog: completed with values, dialog error, SDK error or cancelled.
 */
public interface WelvarenDialogListener {
	void onComplete(Bundle values);

	void onError(DialogError e);

	void onWelvarenException(WelvarenException e);

	void onCancel();
}
