package com.welvaren.sdk.base.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Button listener of the DialogFactory dialogs: closes the dialog the button belongs to, then
 * runs the caller's listener, if one was given.
 */
class FirstButtonListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final Dialog dialog;

    FirstButtonListener(View.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
