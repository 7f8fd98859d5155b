/*
 * Registry state for ironSource with no registered functions, so only useSdk, as prepare derives
 * it, applies.
 */
package com.welvaren.sdk.third.ironsource;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Registry state of the ironSource SDK.
 */
public class IronsourceSdkEntry extends ThirdSdkEntry {

    public IronsourceSdkEntry(String name, String className, boolean offWithoutClass) {
        super(name, className, offWithoutClass);
    }
}
