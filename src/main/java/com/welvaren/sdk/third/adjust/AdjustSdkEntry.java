package com.welvaren.sdk.third.adjust;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the Adjust SDK.
 */
public class AdjustSdkEntry extends ThirdSdkEntry {

    public AdjustSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
    }
}
