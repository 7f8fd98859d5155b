/*
 * Receives every call made on the proxied SDK listener and turns it into a success with an auth
 * code or a failure. args[0] is read as a status where 0 means success; on success, "authCode" is
 * read from the params object in args[2] by reflection.
 */
package com.welvaren.sdk.third.huawei;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class HuaWeiLoginHandler implements InvocationHandler {

    private final HuaWeiLoginListener callback;
    final HuaWeiEntry entry;

    HuaWeiLoginHandler(HuaWeiEntry entry, HuaWeiLoginListener callback) {
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        int code = (int) args[0];
        if (code == 0) {
            try {
                Class<?> clazzFNParams = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
                Method methodGet = clazzFNParams.getMethod("get", String.class);
                methodGet.setAccessible(true);
                try {
                    Object authCode = methodGet.invoke(args[2], "authCode");
                    callback.onSuccess((String) authCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onFailure();
            }
        } else {
            callback.onFailure();

        }
        return null;
    }

}
