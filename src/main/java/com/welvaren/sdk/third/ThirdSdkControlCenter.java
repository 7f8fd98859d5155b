/*
 * Loads and starts the third-party SDK integrations from static state. initSdks clears both
 * collections, builds one descriptor per integration, and calls getInstance on each implementation
 * class by reflection. It then makes two separate passes over the descriptor list: prepare and
 * setSdkInfo for every entry, then init for every entry. A repeat call rebuilds everything. An
 * integration that fails to load stays listed, and its later failures are logged without stopping
 * the others.
 */
package com.welvaren.sdk.third;

import android.content.Context;

import com.welvaren.sdk.third.adjust.AdjustSdkEntry;
import com.welvaren.sdk.third.af.AppsFlyerSdkEntry;
import com.welvaren.sdk.third.apple.AppleSdkEntry;
import com.welvaren.sdk.third.entry.ThirdSdkEntry;
import com.welvaren.sdk.third.fb.FacebookSdkEntry;
import com.welvaren.sdk.third.google.GoogleSdkEntry;
import com.welvaren.sdk.third.huawei.HuaWeiSdkState;
import com.welvaren.sdk.third.ironsource.IronsourceSdkEntry;
import com.welvaren.sdk.third.vk.VkSdkEntry;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.ReflectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThirdSdkControlCenter {
    /**
     * Holds only the entries whose instance was obtained, keyed by name.
     */
    private static final Map entryMap = new HashMap();
    /**
     * Keeps registration order, and both passes follow it, so it fixes the order in which SDKs are
     * configured and initialised.
     */
    private static final List entryList = new ArrayList();

    public static void initSdks(Context context , boolean googleSdk) {
        entryMap.clear();
        entryList.clear();
        // Stored statically on ThirdSdkEntry before any entry is registered or loaded.
        ThirdSdkEntry.appContext = context;
        registerEntries(googleSdk);
        for (ThirdSdkEntry entry : (List<ThirdSdkEntry>) entryList) {
            loadEntry(entry);
        }
        applySdkInfo();
        initEntries(context);
    }

    private static void registerEntries(boolean googleSdk) {
        AppsFlyerSdkEntry afEntry ;
        GoogleSdkEntry googleEntry ;
        FacebookSdkEntry fbEntry ;
        VkSdkEntry vkEntry ;
        IronsourceSdkEntry ironsourceEntry ;
        AppleSdkEntry appleEntry ;
        AdjustSdkEntry adjustSdkEntry;
        HuaWeiSdkState hwEntry ;
        // The flag is inverted before it reaches the descriptors: googleSdk true passes false as
        // each constructor's third argument, and googleSdk false passes true.
        if(googleSdk) {
             afEntry = new AppsFlyerSdkEntry("appsflyer", "com.welvaren.sdk.third.af.AppsFlyerEntry",false);
             googleEntry = new GoogleSdkEntry("google", "com.welvaren.sdk.third.google.GoogleEntry",false);
             fbEntry = new FacebookSdkEntry("facebook", "com.welvaren.sdk.third.fb.FacebookEntry",false);
             vkEntry = new VkSdkEntry("vk", "com.welvaren.sdk.third.vk.VkEntry",false);

             ironsourceEntry = new IronsourceSdkEntry("ironsource", "com.welvaren.sdk.third.ironsource.IronsourceEntry",false);
             appleEntry = new AppleSdkEntry("apple", "com.welvaren.sdk.third.apple.AppleEntry",false);
             adjustSdkEntry = new AdjustSdkEntry("adjust", "com.welvaren.sdk.third.adjust.AdjustEntry",false);
             hwEntry = new HuaWeiSdkState("huawei", "com.welvaren.sdk.third.huawei.HuaWeiEntry",false) ;
        }else {
             afEntry = new AppsFlyerSdkEntry("appsflyer", "com.welvaren.sdk.third.af.AppsFlyerEntry", true);
             googleEntry = new GoogleSdkEntry("google", "com.welvaren.sdk.third.google.GoogleEntry", true);
             fbEntry = new FacebookSdkEntry("facebook", "com.welvaren.sdk.third.fb.FacebookEntry", true);
             vkEntry = new VkSdkEntry("vk", "com.welvaren.sdk.third.vk.VkEntry", true);

             ironsourceEntry = new IronsourceSdkEntry("ironsource", "com.welvaren.sdk.third.ironsource.IronsourceEntry", true);
             appleEntry = new AppleSdkEntry("apple", "com.welvaren.sdk.third.apple.AppleEntry", true);
             adjustSdkEntry = new AdjustSdkEntry("adjust", "com.welvaren.sdk.third.adjust.AdjustEntry", true);
             hwEntry = new HuaWeiSdkState("huawei", "com.welvaren.sdk.third.huawei.HuaWeiEntry", true) ;
        }
        // Adjust goes first, so it is prepared and initialised before AppsFlyer and the rest.
        entryList.add(adjustSdkEntry);
        entryList.add(afEntry);
        entryList.add(googleEntry);
        entryList.add(fbEntry);
        entryList.add(vkEntry);
        entryList.add(ironsourceEntry);
        entryList.add(appleEntry);
        entryList.add(hwEntry) ;
    }

    private static void loadEntry(ThirdSdkEntry entry) {
        if (entry == null) {
            return;
        }

        Object instance = instantiateEntry(entry.className);
        // A null instance, from a missing class or a failing getInstance, returns early: the entry
        // gets no instance and is not put in entryMap.
        if (instance == null) {
            return;
        }

        try {
            entry.instance = instance;
            entryMap.put(entry.name, entry);
        } catch (Exception e) {
            Logger.log("添加sdk实现失败：", e);
        }
    }

    private static Object instantiateEntry(String className) {
        Object instance = null;
        try {
            // Passes the class name and the method name getInstance to ReflectionUtil.invoke; any
            // exception is printed and null is returned, so a class absent from the build only
            // disables that entry.
            instance = ReflectionUtil.invoke(className, null, null, "getInstance", true, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    private static void applySdkInfo() {
        Iterator bindings = entryList.iterator();
        while (bindings.hasNext()) {
            ThirdSdkEntry entry = (ThirdSdkEntry) bindings.next();

            // prepare runs outside the try, so an exception from it ends the loop and propagates
            // out of initSdks.
            entry.prepare();
            try {
                // If the instance is null or not a ThirdSdkBase, the cast or the call throws; this
                // is logged and the loop moves on to the next entry.
                ThirdSdkBase sdk = (ThirdSdkBase) entry.instance;
                sdk.setSdkInfo(entry);
            } catch (Exception e) {
                Logger.log("ThirdSdkControlCenter", e.fillInStackTrace());
            }
        }
    }

    private static void initEntries(Context context) {
        Iterator bindings = entryList.iterator();
        while (bindings.hasNext()) {
            ThirdSdkEntry entry = (ThirdSdkEntry) bindings.next();
            try {
                ThirdSdkBase sdk = (ThirdSdkBase) entry.instance;
                sdk.init(context);
            } catch (Exception e) {
                Logger.log("ThirdSdkControlCenter", e.fillInStackTrace());
            }
        }
    }
}
