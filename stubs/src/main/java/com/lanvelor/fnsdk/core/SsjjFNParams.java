// Stand-in for the FN SDK's parameter map (string keys and values), as HuaWeiEntry reaches it by
// reflection.
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

public class SsjjFNParams {
    private final Map<String, String> values = new HashMap<String, String>();

    public SsjjFNParams() {
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
