package com.welvaren.sdk.third.binding;

import android.content.Context;

import com.welvaren.sdk.MetaDataReader;

/**
 * One provider button of the login panel. metaEnabled comes from the manifest meta-data under
 * getMetaKey (on by default); a non-empty value from the server's game config overrides it.
 */
public abstract class BaseBinding {
    public boolean metaEnabled;
    public String value;

    public void loadMeta(Context context) {
        this.metaEnabled = MetaDataReader.getBoolean(context, getMetaKey(), true);
    }

    public abstract String getIconName();

    public abstract String getLabel();

    public abstract String getMetaKey();

    public abstract boolean isEnabled();
}
