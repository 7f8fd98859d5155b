/*
 * Decides which third-party account-binding buttons are offered and applies that to the login
 * screen. initBindings must run first: it fills an ordered map from five button keys to binding
 * objects and lets each load its metadata flag. The other methods read that map, and
 * setBindingValue can override a button's state with an explicit value.
 */
package com.welvaren.sdk.third;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.third.binding.AppleBinding;
import com.welvaren.sdk.third.binding.BaseBinding;
import com.welvaren.sdk.third.binding.FacebookBinding;
import com.welvaren.sdk.third.binding.GoogleBinding;
import com.welvaren.sdk.third.binding.HuaweiBinding;
import com.welvaren.sdk.third.binding.VkBinding;
import com.welvaren.sdk.util.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThirdUiController {
    /**
     * Insertion-ordered, so collectBindings reports buttons as Google, FB, Apple, VK, HuaWei; the
     * keys are the names callers pass to updateButtons, setBindingValue and isBindingEnabled.
     */
    private final Map bindingMap = new LinkedHashMap();

    public static ThirdUiController getInstance() {
        return ThirdUiControllerHolder.SINGLETON.getInstance();
    }

    public void initBindings(Context context) {
        // New binding objects replace any under the same keys, so a second call discards values
        // set earlier through setBindingValue.
        registerBindings();

        Iterator bindings = bindingMap.entrySet().iterator();
        while (bindings.hasNext()) {
            Map.Entry binding = (Map.Entry) bindings.next();

            BaseBinding btn = (BaseBinding) binding.getValue();
            if (btn != null)
                btn.loadMeta(context);
        }
    }

    public int countEnabled() {
        int count = 0;
        Iterator bindings = bindingMap.entrySet().iterator();
        while (bindings.hasNext()) {
            Map.Entry binding = (Map.Entry) bindings.next();
            BaseBinding btn = (BaseBinding) binding.getValue();
            if (btn.isEnabled())
                ++count;
        }
        return count;
    }

    public void updateButtons(Map<String, View> buttons) {
        Iterator bindings = buttons.entrySet().iterator();
        while (bindings.hasNext()) {
            Map.Entry binding = (Map.Entry) bindings.next();

            String key = (String) binding.getKey();
            View view = (View) binding.getValue();

            BaseBinding btn = findBinding(key);
            // Keys outside the five registered names, and null views, are skipped without changing
            // visibility.
            if (btn == null || view == null) {
                continue;
            }

            if (btn.isEnabled()) {
                //设置按钮显示
                Logger.log("ThirdUIController", "登录界面：" + key + "按钮显示");
                view.setVisibility(View.VISIBLE);
            } else {
                //设置按钮不显示
                Logger.log("ThirdUIController", "登录界面：" + key + "按钮隐藏");
                // GONE also removes the button from layout, so the remaining buttons close up.
                view.setVisibility(View.GONE);
            }
        }
    }

    public void collectBindings(List<String> bindings, List<String> labels, List<String> icons) {
        Iterator bindingBtns = bindingMap.entrySet().iterator();
        while (bindingBtns.hasNext()) {
            Map.Entry binding = (Map.Entry) bindingBtns.next();
            BaseBinding btn = (BaseBinding) binding.getValue();
            if (btn != null && btn.isEnabled()) {
                // The three lists grow together, one element each per enabled button, so index i
                // in every list describes the same button; the icons list always receives the same
                // image name.
                bindings.add(btn.getIconName());
                labels.add(Localizer.translate(btn.getLabel()));
                icons.add("icon_go_web_bind.png");
            }
        }
    }

    public void setBindingValue(String buttonName, String value) {
        // An unknown button name is ignored. In the bindings' isEnabled, a non-empty value takes
        // precedence over metadata (after Apple's client id check): for example "Yes" enables and
        // "no" disables.
        if (bindingMap.get(buttonName) != null) {
            BaseBinding binding = (BaseBinding) bindingMap.get(buttonName);
            if (binding != null)
                binding.value = value;
        }
    }

    public boolean isBindingEnabled(String buttonName) {
        boolean result = false;
        try {
            // An unregistered name, or any exception from isEnabled, yields false.
            result = bindingMap.get(buttonName) != null && ((BaseBinding) bindingMap.get(buttonName)).isEnabled();
        } catch (Exception e) {
        }
        return result;
    }

    private BaseBinding findBinding(String buttonName) {
        return (BaseBinding) bindingMap.get(buttonName);
    }

    private void registerBindings() {
        bindingMap.put("Google", new GoogleBinding());
        bindingMap.put("FB", new FacebookBinding());
        bindingMap.put("Apple", new AppleBinding());
        bindingMap.put("VK", new VkBinding());
        bindingMap.put("HuaWei", new HuaweiBinding());
    }
}
