/*
 * Facebook binding button whose enabled state comes from an explicit value when one is set,
 * otherwise from metadata and the Facebook login setting together.
 */
package com.welvaren.sdk.third.binding;

import com.welvaren.sdk.third.fb.FacebookEntry;
import com.welvaren.sdk.util.Logger;

public class FacebookBinding extends BaseBinding {
    @Override
    public String getIconName() {
        return "facebook_binding.png";
    }

    @Override
    public String getLabel() {
        return "Bind FB";
    }

    @Override
    public String getMetaKey() {
        return "com.welvaren.fb.enable";
    }

    @Override
    public boolean isEnabled() {
        // For example, value "YES" enables the button regardless of metadata.
        return (!Logger.isEmpty(this.value)) ? "yes".equalsIgnoreCase(this.value) : (this.metaEnabled && FacebookEntry.getInstance().isUseLogin());
    }
}
