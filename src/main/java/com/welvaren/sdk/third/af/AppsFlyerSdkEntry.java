package com.welvaren.sdk.third.af;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the AppsFlyer SDK. Its use flag is what AfConfig.isEnabled reports.
 */
public class AppsFlyerSdkEntry extends ThirdSdkEntry {

    public AppsFlyerSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
    }

    @Override
    public void refreshState() {
        AfConfig.enabled = useSdk;
        super.refreshState();
    }
}
