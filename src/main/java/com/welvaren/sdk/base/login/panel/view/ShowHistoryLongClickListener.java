/*
 * A long press on the history toggle icon lists every saved user with their last login time and
 * uid.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

import com.welvaren.sdk.base.login.changeregion.ChangeRegionManager;

class ShowHistoryLongClickListener implements View.OnLongClickListener {
    final BaseLoginView loginView;

    ShowHistoryLongClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == this.loginView.usernameField.toggleIcon) {
            this.loginView.showHistoryLog();
        } else if (view == this.loginView.registerTab) {
            // The register tab's long press (bound on AOF builds) opens the region picker.
            ChangeRegionManager.showRegionSelect(view.getContext());
        }
        // Returns true for every view, so the long press is consumed even when neither branch
        // matched.
        return true;
    }
}
