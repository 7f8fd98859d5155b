package com.welvaren.sdk.third;

import android.content.Context;

import com.welvaren.sdk.third.entry.ThirdSdkEntry;

/**
 * Base of every SDK entry that ThirdSdkControlCenter loads by reflection (static getInstance). The
 * registry hands it its state through setSdkInfo, then calls init.
 */
public abstract class ThirdSdkBase {
    protected ThirdSdkEntry sdkState;

    public void setSdkInfo(ThirdSdkEntry state) {
        this.sdkState = state;
    }

    protected abstract void init(Context context);
}
