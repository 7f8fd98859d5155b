/*
 * Handles the confirm button of the delete dialog: it sends event 102 carrying the row's record,
 * which LoginController deletes from the account store, and then refreshes the history.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.login.code.LoginCodes;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteUserClickListener owner;
    final UserItemHolder holder;

    ConfirmDeleteListener(DeleteUserClickListener parent, UserItemHolder userItemHolder) {
        owner = parent;
        this.holder = userItemHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.loginView.listener != null) {
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            params.addObj("deleteUser", holder.user);
            owner.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode102(), false, params);

            String shownName = owner.loginView.usernameField.input.getText().toString();
            // Compared before the lists reload; a name field that shows the deleted user is
            // emptied.
            if (shownName.equals(holder.user.userName)) {
                owner.loginView.usernameField.input.setText("");
            }
        }
        // This reload and the adapter refresh run even without a listener.
        owner.loginView.loadUserList();
        owner.loginView.refreshUserList();
        ((BaseAdapter) owner.loginView.historyList.getAdapter()).notifyDataSetChanged();
    }
}
