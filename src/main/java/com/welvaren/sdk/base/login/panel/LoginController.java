/*
 * Takes the module-0 events that the login view sends and turns each event code into an action.
 * Password submits are checked field by field before LoginManager gets them. The provider, guest
 * and member buttons each first require the agreement flag from the holder's view, then hand off
 * to LoginManager or to a provider entry singleton. Account deletion updates the AccountStore and
 * clears the last-used slot when that slot held the deleted user. A tap counter, fed by event 301
 * and reset by event 303, opens a device info dialog on every fifth tap.
 */
package com.welvaren.sdk.base.login.panel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.AccountStore;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.code.LoginCodes;
import com.welvaren.sdk.base.login.ui.base.LoginPanelBase;
import com.welvaren.sdk.base.permission.MessageDialog;
import com.welvaren.sdk.third.fb.FacebookEntry;
import com.welvaren.sdk.third.google.GoogleEntry;
import com.welvaren.sdk.third.huawei.HuaWeiEntry;
import com.welvaren.sdk.third.vk.VkEntry;
import com.welvaren.sdk.util.Logger;

public class LoginController extends LoginPanelBase {


    /**
     * Read once in the constructor, so if LoginManager.deviceInfo is later replaced by another
     * object, this controller keeps the first one; null here makes the device info dump do
     * nothing.
     */
    private DeviceInfo deviceInfo;
    /**
     * Counts event-301 taps; only event 303 sets it back to zero, and the dump itself does not.
     */
    int tapCount = 0;


    public LoginController(Context context, LoginPanelHolder holder) {
        super(context, holder);
        this.deviceInfo = LoginManager.deviceInfo;
    }

    @Override
    public void onClick(int module, int eventCode, boolean internalUpdate, SsjjHaiWaiParams params) {
        // Events from any other module are ignored before any event code is compared.
        if (module != LoginCodes.getCode0())
            return;

        if (eventCode == LoginCodes.getCode301()) {
            countTap();
        } else if (eventCode == LoginCodes.getCode303()) {
            resetTapCount();
        } else if (eventCode == LoginCodes.getCode211()) {
            if (params != null) {
                // Cast to Integer and then unboxed; submitLogin puts the current tab number here,
                // or 3 when neither field was edited.
                int loginType = (Integer) params.getObj("loginType");
                String user = params.get("userName");
                String pwd = params.get("userPassword");
                doLogin(loginType, user, pwd);
            }
        } else if (eventCode == LoginCodes.getCode100()) {
            openAccountPanel();
        } else if (eventCode == LoginCodes.getCode101()) {
            bindListener((WelvarenDialogListener) params.getObj("listener"));

        } else if (eventCode == LoginCodes.getCode102()) {
            if (params != null) {
                // Anything other than a UserRecord under this key is dropped without a message.
                Object user = params.getObj("deleteUser");
                if (user instanceof UserRecord)
                    deleteUser((UserRecord) user);
            }
        } else if (eventCode == LoginCodes.getCode201()) {
            // 200 is sent by facebookButton, 201 by googleButton, 202 by registerButton, 203 by
            // helpButton and appleButton, 204 by vkButton, 205 by tryButton and guestTrialText
            // and 300 by bindTab.
            googleLogin();
        } else if (eventCode == LoginCodes.getCode200()) {
            facebookLogin();
        } else if (eventCode == LoginCodes.getCode202()) {
            memberLogin();
        } else if (eventCode == LoginCodes.getCode203()) {
            appleLogin();
        } else if (eventCode == LoginCodes.getCode204()) {
            vkLogin();
        } else if (eventCode == LoginCodes.getCode206()) {
            huaweiLogin();
        } else if (eventCode == LoginCodes.getCode205()) {
            quickLogin();
        } else if (eventCode == LoginCodes.getCode300()) {
            LoginManager.getInstance().openWebLogin();
        } else if (eventCode == LoginCodes.getCode213()) {
            onHelp();
        }

    }

    private void doLogin(int loginType, String name, String password) {

        // Stored before validation, so a rejected attempt still leaves this type in LoginManager.
        LoginManager.getInstance().loginType = loginType;
        // isAgreementChecked() returns the flag that agreementToggle flips. No login of any kind
        // goes ahead until it is set.
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
            return;
        } else if (Logger.isEmpty(name)) {
            MessageDialog.show(context, Localizer.translate("請輸入用戶名或郵箱"));
            ((LoginPanelHolder) holder).getView().usernameField.input.requestFocus();
            return;
        } else if (loginType == 3) {
            UserRecord u = AccountStore.findAccount(LoginManager.getInstance().getUserList(), name); //find the record user
            if (u == null) {
                // No stored record matches that name, so both fields are emptied before returning.
                MessageDialog.show(context, Localizer.translate("請重新登入"));
                ((LoginPanelHolder) holder).getView().usernameField.input.setText("");
                ((LoginPanelHolder) holder).getView().passwordField.input.setText("");
                return ;
            }

            LoginManager.getInstance().loginWithRecord(u, false);
            return ;
        } else if (Logger.isEmpty(password)) {
            MessageDialog.show(context, Localizer.translate("請輸入密碼"));
            ((LoginPanelHolder) holder).getView().passwordField.input.requestFocus();
            return;
        } else if (!isPasswordValid(password)) {
            // Length is counted on the trimmed text that submitLogin sent: 5 characters fail, 6
            // and 32 pass, and 33 fail.
            MessageDialog.show(context, Localizer.translate("請輸入6-32位密碼"));
            ((LoginPanelHolder) holder).getView().passwordField.input.requestFocus();
            return;
        }

        // Reached only with the agreement set, a name, and a password of 6 to 32 characters; the
        // view is passed along with the credentials.
        LoginManager.getInstance().loginWithPassword(((LoginPanelHolder) holder).getView(), loginType, name, password);
    }

    private void memberLogin() {
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            LoginManager.getInstance().loginMember();
        }
    }
    private void googleLogin() {
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            // The static type is set before the provider's login starts.
            LoginManager.googleLoginType = 9;
            GoogleEntry.getInstance().login((Activity) context);
        }
    }

    private void facebookLogin() {
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            FacebookEntry.getInstance().login((Activity) context);
        }
    }

    private void appleLogin() {
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            LoginManager.getInstance().loginWithProvider(context, LoginManager.APPLE_LOGIN_TYPE);
        }
    }

    private void vkLogin(){
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            LoginManager.vkLoginType = 11;
            // Any current session is logged out before each new login.
            VkEntry.getInstance().logout();
            VkEntry.getInstance().login((Activity)context);
        }
    }

    private void huaweiLogin() {
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            // The static is set first and then read back as the argument.
            LoginManager.huaweiLoginType = 9;
            HuaWeiEntry.getInstance().doLogin((Activity) context, LoginManager.huaweiLoginType);
        }
    }

    private void quickLogin() {
        if (!((LoginPanelHolder) holder).getView().isAgreementChecked()) {
            MessageDialog.show(context, Localizer.translate("請先閱讀會員規章和隱私協議，並將其選中"));
        } else {
            LoginManager.getInstance().openQuickLogin();
        }
    }

    // Every fifth tap shows the device info.
    private void countTap() {
        tapCount++;
        // With taps counted from zero, the dump opens on taps 5, 10, 15 and so on.
        if (tapCount % 5 == 0) {
            dumpDeviceInfo();
        }
    }

    private void resetTapCount() {
        tapCount = 0;
    }

    private void deleteUser(UserRecord user) {
        // Auto login is turned off even when user is null.
        LoginManager.getInstance().setAutoLogin(false);
        AccountStore store = LoginManager.getInstance().getAccountStore();
        if (null != user) {
            store.deleteAccount(user);
            UserRecord last = store.getAccount(AccountStore.SLOT_LAST);
            // The uid is turned into a string by concatenation and compared, ignoring case, with
            // the last slot's uid; a match empties that slot so the deleted account is no longer
            // the last one.
            if (null != last && ("" + user.uid).equalsIgnoreCase(last.uid))
                store.setAccount(null, AccountStore.SLOT_LAST);
        }
    }

    private void openAccountPanel() {
        LoginManager.getInstance().openLoginPanel();
    }

    private void bindListener(WelvarenDialogListener listener) {
    }

    private boolean isPasswordValid(String pwd) {
        // Both ends are inclusive: lengths 6 through 32 pass.
        return pwd.length() >= 6 && pwd.length() <= 32;
    }

    private void onHelp() {
    }

    private void dumpDeviceInfo() {
        if (this.deviceInfo != null) {
            // Concatenating with an empty string makes a null app name read as the text null
            // instead of failing.
            String key = "" + this.deviceInfo.appName;
            String content = "base: " + WelvarenSDK.SDK_VERSION;
            content += "\nclientId: " + this.deviceInfo.gameClientId;
            content += "\nserverId: " + this.deviceInfo.serverId;
            content += "\nchannel_id: " + this.deviceInfo.channelId;
            content += "\ndid: " + this.deviceInfo.did;
            content += "\nregister: " + this.deviceInfo.defaultRegister;
            content += "\nnetworkType: " + this.deviceInfo.networkType;
            content += "\nappVersion: " + this.deviceInfo.appVersion;
            content += "\nosVersion: " + this.deviceInfo.osVersion;
            content += "\n: " + this.deviceInfo.device;
            content += "\n" + this.deviceInfo.screen;

            Log.i("", key + "\n" + content);
            // The same text goes to the log and to a dialog titled with the app name.
            MessageDialog.show(context, key, content);
        }
    }
}
