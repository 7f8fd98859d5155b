package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

import com.welvaren.sdk.base.login.code.LoginCodes;

/**
 * Clears the name and forwards taps on the name's clear icon, as event 301, which LoginController
 * counts toward its device info dump.
 */
class ClearNameClickListener implements View.OnClickListener {
    final BaseLoginView loginView;

    ClearNameClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public void onClick(View view) {
        this.loginView.usernameField.input.setText("");
        if (this.loginView.listener != null && view == this.loginView.usernameField.clearIcon) {
            this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode301(), false, null);
        }
    }
}
