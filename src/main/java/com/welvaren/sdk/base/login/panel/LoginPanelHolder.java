/*
 * Builds the login view once, at construction, and then forwards tab, callback, enable and history
 * calls to it. The view class comes from getViewClass() and is created by reflection through a
 * constructor that takes a Context. If that class is null or cannot be created, a MemberLoginView
 * is used. Each forwarding method skips its call when the view is null.
 */
package com.welvaren.sdk.base.login.panel;

import android.content.Context;

import com.welvaren.sdk.base.login.callback.LoginCallback;
import com.welvaren.sdk.base.login.ui.LoginTabs;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPanelHolder;
import com.welvaren.sdk.base.login.panel.view.BaseLoginView;
import com.welvaren.sdk.base.login.view.member.MemberLoginView;

import java.lang.reflect.Constructor;

public final class LoginPanelHolder extends BaseLoginPanelHolder {

    private BaseLoginView view;

    /**
     * The view is created and its layout built here, before any tab, callback or history call can
     * reach it.
     */
    public LoginPanelHolder(Context context) {
        view = createView(context);
        view.buildLayout(context);
    }

    public BaseLoginView getView() {
        return view;
    }

    public void showTab(int type) {
        if (view != null) {
            view.showTab(type);
        }
    }

    public void setCallback(LoginCallback callback) {
        if (view != null) {
            view.setCallback(callback);
        }
    }

    public void setLoginEnabled(boolean enabled) {
        if (view != null) {
            view.setLoginEnabled(enabled);
        }
    }

    public void setHistoryShown(boolean shown) {
        if (view != null) {
            view.setHistoryShown(shown);
        }
    }

    @Override
    protected String[] getTabNames() {
        // Tab names come from the shared LoginTabs.TAB_NAMES constant, not from the view.
        return LoginTabs.TAB_NAMES;
    }

    // Uses the configured view class if it can be created, else the member view.
    private BaseLoginView createView(Context context) {
        // When this returns null, the reflection step is skipped and the member view is used.
        Class viewClass = getViewClass();
        if (viewClass != null) {
            try {
                Constructor constructor = viewClass
                        .getConstructor(Context.class);
                // Any exception here, such as a missing (Context) constructor or a class that is
                // not a BaseLoginView, is caught and ignored, so creation falls through to the
                // member view.
                return (BaseLoginView) constructor.newInstance(context);
            } catch (Exception e) {
            }

        }

        return new MemberLoginView(context);
    }

}
