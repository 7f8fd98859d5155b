/*
 * Holds the registry state of Sign in with Apple plus its one login switch. refreshState
 * recomputes the switch from the "funcLogin" function before the base refresh, and
 * AppleEntry.isUseLogin reads it together with useSdk.
 */
package com.welvaren.sdk.third.apple;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the Apple sign-in SDK.
 */
public class AppleSdkEntry extends ThirdSdkEntry {
    /**
     * Volatile so a refresh on one thread is seen by login checks on others.
     */
    public volatile boolean loginEnabled;

    public AppleSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
        // Registers the single function name that refreshState later queries.
        registerFuncs(new String[]{"funcLogin"});
    }

    @Override
    public void refreshState() {
        loginEnabled = isFuncEnabled("funcLogin");
        super.refreshState();
    }
}
