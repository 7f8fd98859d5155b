/*
 * Huawei binding button that reads its own metadata flag and combines it with the Huawei login
 * setting, unless an explicit value is set.
 */
package com.welvaren.sdk.third.binding;

import android.content.Context;

import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.third.huawei.HuaWeiEntry;
import com.welvaren.sdk.util.Logger;

public class HuaweiBinding extends BaseBinding {
    @Override
    public void loadMeta(Context context) {
        // A missing metadata key yields false, so the button stays disabled until the key is set
        // true or a non-empty value is given.
        this.metaEnabled = MetaDataReader.getBoolean(context, getMetaKey(), false);
    }

    @Override
    public String getIconName() {
        return "welback_btn_bind_huawei.png";
    }

    @Override
    public String getLabel() {
        return "Bind HW";
    }

    @Override
    public String getMetaKey() {
        return "com.welvaren.huawei.enable";
    }

    @Override
    public boolean isEnabled() {
        return (!Logger.isEmpty(this.value)) ? "yes".equalsIgnoreCase(this.value) : (this.metaEnabled && HuaWeiEntry.getInstance().isUseLogin());
    }
}
