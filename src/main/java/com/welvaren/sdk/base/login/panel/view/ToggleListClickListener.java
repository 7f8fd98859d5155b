/*
 * Flips the history panel on each tap of the toggle icon, and showHistory or hideHistory switches
 * the icon's image.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

class ToggleListClickListener implements View.OnClickListener {
    final BaseLoginView loginView;

    ToggleListClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public void onClick(View view) {
        if (this.loginView.isHistoryVisible()) {
            this.loginView.hideHistory();
        } else {
            this.loginView.showHistory();
        }
    }
}
