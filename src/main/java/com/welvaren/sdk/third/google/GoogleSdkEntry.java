/*
 * Registry state for Google with funcLogin and funcEvent. prepare sets each flag to useSdk
 * combined with its own setting, and refreshState copies the flags into volatile fields that
 * GoogleEntry reads. When the SDK is off, both fields are false.
 */
package com.welvaren.sdk.third.google;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the Google SDK: sign-in (funcLogin) and Firebase events (funcEvent).
 */
public class GoogleSdkEntry extends ThirdSdkEntry {
    public volatile boolean loginEnabled;
    public volatile boolean eventEnabled;

    public GoogleSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
        registerFuncs(new String[]{"funcLogin", "funcEvent"});
    }

    @Override
    public void refreshState() {
        loginEnabled = isFuncEnabled("funcLogin");
        eventEnabled = isFuncEnabled("funcEvent");
        super.refreshState();
    }
}
