/*
 * Holds the Huawei SDK switches and registers the single funcLogin flag; refreshState copies that
 * flag into loginEnabled, which HuaWeiEntry reads, and logs the result.
 */
package com.welvaren.sdk.third.huawei;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;
import com.welvaren.sdk.util.Logger;

public class HuaWeiSdkState extends ThirdSdkEntry {

    /**
     * volatile so a refresh on one thread is seen by readers on other threads.
     */
    public volatile boolean loginEnabled;

    public HuaWeiSdkState(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
        registerFuncs(new String[]{
                "funcLogin"
        });
    }

    @Override
    public void refreshState() {
        loginEnabled = isFuncEnabled("funcLogin");
        Logger.logWithTag("ThirdSdkState", name + "-> isUseSdk = " + useSdk + ", isUseLogin = " + loginEnabled);

    }

}
