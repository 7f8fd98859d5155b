/*
 * One click listener is shared by the login view's tabs and buttons. It tells them apart by object
 * identity. Some clicks are handled by calling the view's own methods. Others are forwarded to
 * loginView.listener as module getCode0() with an event code, where LoginController maps each code
 * to a login action.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.View;

import com.welvaren.sdk.base.login.code.LoginCodes;

class ButtonClickListener implements View.OnClickListener {
    final BaseLoginView loginView;

    ButtonClickListener(BaseLoginView view) {
        this.loginView = view;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every click is ignored, including the agreement toggle and closing
        // the history panel.
        if (this.loginView.listener != null) {
            // A view is never the listener object, so while history is open any click only closes
            // it. The button's own action needs a second click.
            if (view != this.loginView.toggleListListener && this.loginView.historyPanel != null && this.loginView.historyPanel.getVisibility() == View.VISIBLE) {
                this.loginView.hideHistory();
            } else if (view == this.loginView.accountTab) {
                // The account tab is tab 1. The list is refreshed before event 302 is sent, and
                // LoginController ignores that event.
                this.loginView.showTab(1);
                this.loginView.refreshUserList();
                this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode302(), false, null);
            } else if (view == this.loginView.registerTab) {
                this.loginView.showTab(4);
                // Event 303 resets LoginController's tap count.
                this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode303(), false, null);
            } else if (view == this.loginView.loginButton) {
                // The login, register, Facebook, VK and help buttons go through the view's own
                // methods instead of sending a code from here.
                this.loginView.submitLogin();
            } else if (view == this.loginView.registerButton) {
                this.loginView.onRegisterClick();
            } else if (view == this.loginView.facebookButton) {
                this.loginView.onFacebookClick();
            } else if (view == this.loginView.googleButton) {
                // Google sends 201 and Apple sends 203, which LoginController routes to
                // googleLogin and appleLogin.
                this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode201(), false, null);
            } else if (view == this.loginView.appleButton) {
                this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode203(), false, null);
            } else if (view == this.loginView.vkButton) {
                this.loginView.onVkClick();
            } else if (view == this.loginView.tryButton || view == this.loginView.guestTrialText) {
                // Both views send the same code 205, which LoginController handles as quick login.
                this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode205(), false, null);
            } else if (view == this.loginView.agreementToggle) {
                // Only flips the local flag. No event is sent.
                this.loginView.setAgreementChecked(!this.loginView.agreementChecked);
            } else if (view == this.loginView.bindTab) {
                // Event 300 makes LoginController open the web login.
                this.loginView.listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode300(), false, null);
            } else if (view == this.loginView.helpButton) {
                this.loginView.onHelpClick();
            }
        }
    }
}
