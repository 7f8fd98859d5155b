package com.welvaren.sdk.third.base;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * A third-party library bridge: init with the game's params, and whether the library is present.
 */
public interface ThirdPartySdk {
    boolean init(Context context, SsjjHaiWaiParams params);

    boolean hasLib();
}
