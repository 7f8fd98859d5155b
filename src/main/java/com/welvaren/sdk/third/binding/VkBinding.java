/*
 * VK binding button, offered through an explicit value or, failing that, only in region "7" with
 * metadata and VK login both on.
 */
package com.welvaren.sdk.third.binding;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.third.vk.VkEntry;
import com.welvaren.sdk.util.Logger;

public class VkBinding extends BaseBinding {
    @Override
    public String getIconName() {
        return "vk_binding.png";
    }

    @Override
    public String getLabel() {
        return "Bind VK";
    }

    @Override
    public String getMetaKey() {
        return "com.welvaren.vk.enable";
    }

    @Override
    public boolean isEnabled() {
        // A non-empty value skips the region check entirely.
        return (!Logger.isEmpty(this.value)) ? "yes".equalsIgnoreCase(this.value) : (WelvarenSDK.region.equals("7") && this.metaEnabled && VkEntry.getInstance().isUseLogin());
    }
}
