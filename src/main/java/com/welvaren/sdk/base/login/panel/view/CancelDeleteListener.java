package com.welvaren.sdk.base.login.panel.view;

import android.content.DialogInterface;

/**
 * Negative button of the delete-account question: closes it and keeps the account.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    CancelDeleteListener(DeleteUserClickListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
