package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

class ShowHistoryLongClickListener implements View.OnLongClickListener {
    final BaseLoginView loginView;

    ShowHistoryLongClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == this.loginView.usernameField.toggleIcon) {
            this.loginView.showHistoryLog();
        }
        // Returns true for any view, so the long click is always consumed.
        return true;
    }
}
