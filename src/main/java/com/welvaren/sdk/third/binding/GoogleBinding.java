/*
 * Google binding button whose enabled state comes from an explicit value when set, otherwise from
 * metadata and the Google login setting.
 */
package com.welvaren.sdk.third.binding;

import com.welvaren.sdk.third.google.GoogleEntry;
import com.welvaren.sdk.util.Logger;

public class GoogleBinding extends BaseBinding {
    @Override
    public String getIconName() {
        return "google_binding.png";
    }

    @Override
    public String getLabel() {
        return "Bind GP";
    }

    @Override
    public String getMetaKey() {
        return "com.welvaren.gb.enable";
    }

    @Override
    public boolean isEnabled() {
        // An empty value falls through, so with metadata off the button stays hidden even if
        // Google login is used.
        return (!Logger.isEmpty(this.value)) ? "yes".equalsIgnoreCase(this.value) : (this.metaEnabled && GoogleEntry.getInstance().isUseLogin());
    }
}
