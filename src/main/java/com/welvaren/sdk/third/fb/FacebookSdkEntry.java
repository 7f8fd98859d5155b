/*
 * Registry state for Facebook with one function, funcLogin. prepare computes the function flags
 * and then calls refreshState, which copies funcLogin into the volatile loginEnabled that
 * FacebookEntry reads.
 */
package com.welvaren.sdk.third.fb;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the Facebook SDK: login (funcLogin).
 */
public class FacebookSdkEntry extends ThirdSdkEntry {
    public volatile boolean loginEnabled;

    public FacebookSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
        registerFuncs(new String[]{"funcLogin"});
    }

    @Override
    public void refreshState() {
        loginEnabled = isFuncEnabled("funcLogin");
        super.refreshState();
    }
}
