/*
 * Lets the keyboard's done action on the attached text field call the same submitLogin method that
 * ButtonClickListener calls for the login button.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorListener implements TextView.OnEditorActionListener {
    final BaseLoginView loginView;

    SubmitEditorListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the done action submits and consumes the event. Others return false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.loginView.submitLogin();
            return true;
        }
        return false;
    }
}
