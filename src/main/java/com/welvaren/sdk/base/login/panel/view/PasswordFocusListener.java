/*
 * Reacts to input changes on the name and password fields. The first real edit of either field
 * marks both as edited and empties the password, so the remembered record is no longer used. After
 * that every change returns false at once, and the mask text arriving in the password field is let
 * through.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

import com.welvaren.sdk.base.ui.widget.input.InputChangeListener;
import com.welvaren.sdk.base.ui.widget.input.InputField;

class PasswordFocusListener implements InputChangeListener {
    final BaseLoginView loginView;

    PasswordFocusListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public boolean onInputChange(InputField input, CharSequence text) {
        if (this.loginView.usernameField.edited && this.loginView.passwordField.edited) {
            return false;
        }
        if (input == this.loginView.passwordField && this.loginView.maskText.equals(text.toString())) {
            return true;
        }
        this.loginView.usernameField.edited = true;
        this.loginView.passwordField.edited = true;
        this.loginView.passwordField.input.setText("");
        this.loginView.passwordField.clearIcon.setVisibility(View.GONE);
        if (input == this.loginView.passwordField) {
            return true;
        }
        return false;
    }
}
