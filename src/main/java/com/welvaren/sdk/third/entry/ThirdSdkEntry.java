package com.welvaren.sdk.third.entry;

import android.content.Context;

import com.welvaren.net.info.ThirdConfigManager;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State of one third-party SDK in the registry: whether it is used and which of its functions are
 * on. prepare reads the manifest meta-data "com.welvaren.<name>.sdk" (use the SDK) and
 * "com.welvaren.<name>.<func>" (each registered function), both on by default; the SDK's map in
 * ThirdConfigManager ("sdk" / "<func>" set to true or false) overrides them.
 */
public class ThirdSdkEntry {
    /**
     * Set by ThirdSdkControlCenter.initSdks before any entry is prepared.
     */
    public static Context appContext;

    public final String name;
    public final String className;
    /**
     * When true, an entry whose class gave no instance is switched off.
     */
    public final boolean offWithoutClass;
    public Object instance;
    public volatile boolean useSdk;
    private final Map<String, Boolean> funcs = new LinkedHashMap<String, Boolean>();

    public ThirdSdkEntry(String name, String className, boolean offWithoutClass) {
        this.name = name;
        this.className = className;
        this.offWithoutClass = offWithoutClass;
    }

    protected void registerFuncs(String[] names) {
        for (String func : names) {
            funcs.put(func, false);
        }
    }

    public boolean isFuncEnabled(String func) {
        Boolean on = funcs.get(func);
        return on != null && on;
    }

    public void prepare() {
        Map config = ThirdConfigManager.getInfo(name).map;
        useSdk = readFlag(config, "sdk") && !(offWithoutClass && instance == null);
        for (String func : funcs.keySet()) {
            funcs.put(func, useSdk && readFlag(config, func));
        }
        refreshState();
    }

    public void refreshState() {
        Logger.logWithTag("ThirdSdkState", name + "-> isUseSdk = " + useSdk);
    }

    private boolean readFlag(Map config, String key) {
        Object value = config.get(key);
        if (value != null) {
            return "true".equalsIgnoreCase(String.valueOf(value).trim());
        }
        return appContext == null || MetaDataReader.getBoolean(appContext, "com.welvaren." + name + "." + key, true);
    }
}
