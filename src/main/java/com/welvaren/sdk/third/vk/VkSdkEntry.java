/*
 * Registry state for VK with funcLogin and funcSocial. After prepare has computed both flags, each
 * false when the SDK is off, refreshState copies them into volatile fields other threads read and
 * then logs useSdk.
 */
package com.welvaren.sdk.third.vk;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the VK SDK: login (funcLogin) and social calls (funcSocial).
 */
public class VkSdkEntry extends ThirdSdkEntry {
    public volatile boolean loginEnabled;
    public volatile boolean socialEnabled;

    public VkSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
        registerFuncs(new String[]{"funcLogin", "funcSocial"});
    }

    @Override
    public void refreshState() {
        loginEnabled = isFuncEnabled("funcLogin");
        socialEnabled = isFuncEnabled("funcSocial");
        super.refreshState();
    }
}
