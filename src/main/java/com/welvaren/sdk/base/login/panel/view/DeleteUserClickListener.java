/*
 * Asks for confirmation before a history entry is deleted, naming the user in the message; only
 * the confirm button leads to deletion, through ConfirmDeleteListener.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.sdk.Localizer;

class DeleteUserClickListener implements View.OnClickListener {
    final BaseLoginView loginView;

    DeleteUserClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public void onClick(View view) {
        // UserItemHolder tags its delete button with itself, which supplies the row's record here.
        UserItemHolder holder = (UserItemHolder) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.loginView.getContext());
        builder.setMessage(Localizer.translate("確定刪除用戶") + holder.user.userName + "?");
        builder.setPositiveButton(Localizer.translate("確定"), new ConfirmDeleteListener(this, holder));
        builder.setNegativeButton(Localizer.translate("取消"), new CancelDeleteListener(this));
        builder.show();
    }
}
