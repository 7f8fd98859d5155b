/*
 * Tapping a history row closes the list and fills the fields from that row's record; a row without
 * a holder tag only closes the list.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

class UserItemClickListener implements View.OnClickListener {
    final BaseLoginView loginView;

    UserItemClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public void onClick(View view) {
        UserItemHolder holder = (UserItemHolder) view.getTag();
        this.loginView.hideHistory();
        if (holder != null) {
            this.loginView.fillUser(holder.user);
        }
    }
}
