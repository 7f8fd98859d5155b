/*
 * Decides whether the Apple binding button is offered, from the client id, an explicit value, or
 * metadata combined with the Apple login setting.
 */
package com.welvaren.sdk.third.binding;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.third.apple.AppleEntry;
import com.welvaren.sdk.util.Logger;

public class AppleBinding extends BaseBinding {
    @Override
    public String getIconName() {
        return "apple_binding.png";
    }

    @Override
    public String getLabel() {
        return "Bind Apple";
    }

    @Override
    public String getMetaKey() {
        return "com.welvaren.apple.enable";
    }

    @Override
    public boolean isEnabled() {
        boolean result = false;
        // Apple binding is never offered for this client id
        if (!"YOUR_CLIENT_ID".equals(WelvarenSDK.clientId)) {
            // A non-empty value decides alone, with "yes" in any case enabling; only when it is
            // empty must the metadata flag and AppleEntry's isUseLogin both be true.
            if (!Logger.isEmpty(this.value))
                result = "yes".equalsIgnoreCase(this.value);
            else if (this.metaEnabled && AppleEntry.getInstance().isUseLogin()) {
                result = true;
            }
        }
        return result;
    }
}
