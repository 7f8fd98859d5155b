package com.welvaren.sdk.base.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Same as FirstButtonListener: closes the dialog, then runs the caller's listener.
 */
class ThirdButtonListener extends FirstButtonListener {
    ThirdButtonListener(View.OnClickListener listener, Dialog dialog) {
        super(listener, dialog);
    }
}
