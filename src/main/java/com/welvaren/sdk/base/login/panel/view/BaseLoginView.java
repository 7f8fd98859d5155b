package com.welvaren.sdk.base.login.panel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.code.LoginCodes;
import com.welvaren.sdk.base.permission.MessageDialog;
import com.welvaren.sdk.base.ui.ResourceLoader;
import com.welvaren.sdk.base.ui.widget.input.InputChangeListener;
import com.welvaren.sdk.base.ui.widget.input.PasswordField;
import com.welvaren.sdk.base.ui.widget.input.UsernameField;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Shared state and listeners for the login panel. Subclasses build the layout and the three tabs,
 * and must assign the widgets these methods use.
 */
public abstract class BaseLoginView extends com.welvaren.sdk.base.login.BaseLoginView {

    /**
     * Panel holding the user history.
     */
    protected RelativeLayout historyPanel;

    /**
     * Input of member account.
     */
    public UsernameField usernameField;

    /**
     * Input of password.
     */
    public PasswordField passwordField;

    protected Button loginButton;
    protected ImageView registerButton;
    protected ImageView facebookButton;
    protected ImageView vkButton;
    protected ImageView tryButton;
    protected ImageView googleButton;
    protected ImageView appleButton;

    /**
     * Button for help.
     */
    protected ImageView helpButton;
    protected TextView guestTrialText;

    /**
     * TextView for switch to account tab.
     */
    protected TextView accountTab;
    protected TextView registerTab;
    protected TextView bindTab;

    /**
     * List of the user history.
     */
    protected ListView historyList;
    protected LoginAccountAdapter historyAdapter;
    protected View contentView;

    /**
     * Checkbox of rules.
     */
    protected ImageView agreementToggle;

    /**
     * TextView of title.
     */
    protected TextView titleView;

    /**
     * Whether the agreement is checked.
     */
    boolean agreementChecked = true;

    /**
     * The selected tab.
     */
    private int _currentTab = 1;

    /**
     * Fake string of password.
     */
    String maskText = "*****************";

    /**
     * A listener that forwards clicks on the clear button.
     */
    protected View.OnClickListener clearNameListener = new ClearNameClickListener(this);

    /**
     * A listener for show history by long click.
     */
    protected View.OnLongClickListener showHistoryLongListener = new ShowHistoryLongClickListener(this);

    /**
     * A listener for toggle history.
     */
    protected View.OnClickListener toggleListListener = new ToggleListClickListener(this);
    /**
     * A listener for the buttons and tabs of the panel.
     */
    protected View.OnClickListener buttonListener = new ButtonClickListener(this);

    /**
     * A listener that clears the remembered password once an input is edited.
     */
    protected InputChangeListener passwordFocusListener = new PasswordFocusListener(this);

    protected TextView.OnEditorActionListener submitEditorListener = new SubmitEditorListener(this);

    /**
     * Typing in a field closes the history list.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            hideHistory();
        }
    };

    protected ArrayList userList = null;

    protected Drawable deleteIcon = null;

    protected Drawable deleteIconPressed = null;

    View.OnClickListener userItemClickListener = new UserItemClickListener(this);

    View.OnClickListener deleteUserClickListener = new DeleteUserClickListener(
            this);

    protected boolean isTablet;

    public BaseLoginView(Context context) {
        super(context);

        isTablet = ScreenUtil.isTablet(context);

        helpButton = new ImageView(context);
        headerView.addView(helpButton);

        if (deleteIcon == null) {
            deleteIcon = ResourceLoader.getDrawable("base_login_btn_del.png");
            deleteIconPressed = ResourceLoader.getDrawable("base_login_btn_del_pressed.png");
        }
    }

    public void showTab(int tab) {
        this._currentTab = tab;
        if (tab == 4) {
            showRegisterTab();
        } else if (tab == 6) {
            showBindTab();
        } else {
            showLoginTab();
        }
    }

    /**
     * Builds the login tab again while it is the one shown, so its provider buttons follow the
     * bindings (the game config's answer).
     */
    public void refreshLoginTab() {
        if (_currentTab != 4 && _currentTab != 6) {
            showTab(_currentTab);
        }
    }

    /**
     * The login tab, with the name LoginManager last kept (fillAccount), ready for another try.
     */
    public void showDefault() {
        showTab(1);
        setLoginEnabled(true);
        if (!Logger.isEmpty(LoginManager.lastUsername)) {
            usernameField.input.setText(LoginManager.lastUsername);
        }
    }

    /**
     * The login button is off while a login request runs.
     */
    public void setLoginEnabled(boolean enabled) {
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    public void setAgreementChecked(boolean checked) {
        agreementChecked = checked;
    }

    /**
     * With no stored users, the history toggle icon is hidden and an open history panel is closed.
     */
    public void refreshUserList() {
        loadUserList();
        if (usernameField != null) {
            if (userList == null || userList.size() == 0) {
                usernameField.toggleIcon.setVisibility(View.GONE);
                if (isHistoryVisible()) {
                    hideHistory();
                }
            } else {
                usernameField.toggleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When long click history, show the last login time of each user.
     */
    final void showHistoryLog() {
        // One line per user: time, id and name, tab separated. Fields are not zero padded, so
        // 9:05:03 prints as 9:5:3.
        if (userList != null && userList.size() > 0) {
            SimpleDateFormat dfs = new SimpleDateFormat("y-M-d H:m:s", Locale.getDefault());
            String content = "";
            for (Iterator it = userList.iterator(); it.hasNext(); ) {
                UserRecord record = (UserRecord) it.next();
                content += "\n" + dfs.format(new Date(Long.valueOf(record.lastLoginTime)))
                        + "\t\t" + record.uid + "\t\t" + record.userName;
            }

            MessageDialog.show(getContext(), "", content);
        }
    }

    public void setHistoryShown(boolean shown) {
        // Passing false does nothing. Passing true fills the first stored user, index 0, if any
        // exists.
        if (shown) {
            loadUserList();
            if (userList != null && userList.size() > 0) {
                fillUser((UserRecord) userList.get(0));
            }
        }
    }

    /**
     * Showing the user history.
     */
    final void showHistory() {
        // The list is reloaded each time the panel opens.
        loadUserList();
        if (historyPanel != null && usernameField != null) {
            historyPanel.setVisibility(View.VISIBLE);
            usernameField.toggleIcon.setImageDrawable(usernameField.openIcon);
            focusInput(usernameField.input);
        }
    }

    /**
     * Hiding the user history.
     */
    public void hideHistory() {
        if (historyPanel != null && usernameField != null) {
            historyPanel.setVisibility(View.GONE);
            usernameField.toggleIcon.setImageDrawable(usernameField.closedIcon);
        }
    }

    /**
     * Whether the controller of history is visible.
     *
     * @return true means visible.
     */
    protected boolean isHistoryVisible() {
        // Requires historyPanel to be built by buildLayout.
        return historyPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Submitting login.
     */
    protected void submitLogin() {
        if (listener != null) {
            int loginType = _currentTab;
            //Neither input was edited: log in with the remembered record
            if (!usernameField.edited && !passwordField.edited) {
                // Only this submit is type 3; the tab keeps its own type for the next one.
                loginType = 3;
            }

            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            //Login type.
            params.addObj("loginType", loginType);
            //Username field.
            params.add("userName", usernameField.input.getText().toString().trim());
            //Password field.
            params.add("userPassword", passwordField.input.getText().toString().trim());

            listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode211(), false, params);
        }
    }

    protected void onRegisterClick() {
        if (null != listener) {
            listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode202(), false, null);
        }
    }

    protected void onFacebookClick() {
        if (null != listener) {
            listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode200(), false, null);
        }
    }

    protected void onHelpClick() {
        if (null != listener) {
            listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode203(), false, null);
        }
    }

    protected void onVkClick(){
        if (null != listener) {
            listener.onClick(LoginCodes.getCode0(), LoginCodes.getCode204(), false, null);
        }
    }

    /**
     * Load the user list.
     */
    protected void loadUserList() {
        userList = LoginManager.getInstance().getUserList();
    }

    /**
     * Refreshes the user list and clears the password.
     */
    public void resetLoginView() {
        //update login record
        refreshUserList();

        //clear password
        if (null != passwordField && null != historyList) {
            // The history list's adapter must be a BaseAdapter for this cast.
            passwordField.input.setText("");
            ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Whether the agreement is checked.
     */
    public boolean isAgreementChecked() {
        return agreementChecked;
    }

    /**
     * Display the user info.
     *
     * @param user the user to display.
     */
    public void fillUser(UserRecord user) {
        // Nothing is filled until passwordField exists. A null user only clears the password and
        // keeps the name.
        if (passwordField != null) {
            if (user == null) {
                passwordField.input.setText("");
            } else {
                usernameField.input.setText(user.userName);
                if (Logger.isMasked(user.token)) {
                    passwordField.input.setText(maskText);
                    // The flags are reset after both texts are set, because PasswordFocusListener
                    // marks them edited on an input change. With both false, submitLogin sends
                    // type 3.
                    usernameField.edited = false;
                    passwordField.edited = false;
                } else {
                    passwordField.input.setText("");
                }
            }
        }
    }

    public abstract void showLoginTab();

    public abstract void buildLayout(Context context);

    public abstract void showRegisterTab();

    public abstract void showBindTab();

}
