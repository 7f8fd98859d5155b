/*
 * Starts Huawei account login by driving an SDK found only at runtime through reflection, so this
 * class loads without that SDK on the classpath. doLogin gets the SDK singleton, creates an empty
 * params object, wraps a HuaWeiLoginHandler in a dynamic proxy that implements the SDK's listener
 * interface, and calls the SDK's invoke method with a fixed action key. The handler later turns
 * the SDK's reply into HuaWeiLoginCallback calls.
 */
package com.welvaren.sdk.third.huawei;

import android.app.Activity;
import android.content.Context;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.third.ThirdSdkBase;
import com.welvaren.sdk.util.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HuaWeiEntry extends ThirdSdkBase {

    private static HuaWeiEntry instance;

    /**
     * Creates the one shared entry lazily, taking the lock only while it is still missing.
     */
    public static HuaWeiEntry getInstance() {
        if (instance == null) {
            synchronized (HuaWeiEntry.class) {
                if (instance == null) {
                    instance = new HuaWeiEntry();
                }
            }
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
        //Do nothing
    }

    public boolean isUseLogin() {
        // True only when the SDK is in use and its state has login switched on; expects sdkState
        // to be a non-null HuaWeiSdkState.
        return sdkState.useSdk && ((HuaWeiSdkState) sdkState).loginEnabled;
    }

    public void doLogin(Activity activity, int loginCount) {
        try {
            Logger.log("进行华为登录");
            Class<?> clazzSsjjFNSDK = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
            Method methodGetInstance = clazzSsjjFNSDK.getDeclaredMethod("getInstance");
            methodGetInstance.setAccessible(true);
            // The target is null because getInstance is static.
            Object objFNSDK = methodGetInstance.invoke(null);
            Class<?> clazzSsjjFNListener = Class.forName("com.lanvelor.fnsdk.core.SsjjFNListener");
            Class<?> clazzSsjjFNParams = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            Object objParams = clazzSsjjFNParams.getConstructor().newInstance();
            Method methodInvoke = clazzSsjjFNSDK.getDeclaredMethod("invoke", Activity.class, String.class, clazzSsjjFNParams, clazzSsjjFNListener);
            methodInvoke.setAccessible(true);
            HuaWeiLoginListener returnListener = new HuaWeiLoginCallback(this, loginCount, activity);
            String keySignId = "HwHuaweiLogin_account_sign";
            HuaWeiLoginHandler handler = new HuaWeiLoginHandler(this, returnListener);
            Object callback = Proxy.newProxyInstance(
                    clazzSsjjFNListener.getClassLoader(),
                    new Class<?>[]{clazzSsjjFNListener},
                    handler
            );
            // The login outcome is not returned here; it arrives later through the proxy, with
            // loginCount carried along by the callback.
            methodInvoke.invoke(objFNSDK, activity, keySignId, objParams, callback);
            Logger.log("执行华为登录结束");
        } catch (Throwable throwable) {
            // Any failure, such as the SDK classes being absent, reports a failed login to
            // LoginManager and shows the failure toast.
            Logger.logException(throwable);
            LoginManager.getInstance().onLoginFailed();
            Logger.showToast(activity, Localizer.translate("登入失敗，請重新登入"));
        }
    }

}
