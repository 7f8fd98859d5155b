/*
 * Sends named events to AppsFlyer through AppsFlyerHelper from one lazily created shared instance.
 * A static flag set by a successful init gates every send, so events sent before init, or after a
 * failed init, are dropped rather than queued. Two events are further gated by SharedPreferences
 * flags: the install event, recorded once per store, and the create-role event, checked per user
 * id. Most events carry no parameters. The purchase event carries revenue and currency, and the
 * guide-finish and level events carry their value keyed by the event name.
 */
package com.welvaren.sdk.event;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.session.SdkSession;
import com.welvaren.sdk.third.af.AppsFlyerHelper;
import com.welvaren.sdk.util.AppLog;
import com.welvaren.sdk.util.common.StringUtils;
import com.welvaren.sdk.util.common.log.DebugLog;
import com.welvaren.sdk.util.common.sp.SpFlagStore;
import com.welvaren.sdk.util.common.sp.SpReader;
import com.welvaren.sdk.util.common.sp.SpWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * af事件发送处理类
 *
 */
public class WelvarenMediaAppsflyer {
    private final static String TAG = "WelvarenMediaAppsflyer";
    private static WelvarenMediaAppsflyer mWelvarenMediaAppsflyer;
    public static final String SUID_TO_CREAT_ROLE_FILE_NAME = "create_role";

    /**
     * Built on first call with no locking.
     */
    public static WelvarenMediaAppsflyer getInstance() {
        if (null == mWelvarenMediaAppsflyer) {
            mWelvarenMediaAppsflyer = new WelvarenMediaAppsflyer();
        }
        return mWelvarenMediaAppsflyer;
    }

    // af 事件 收入
    private static final String AF_REVENUE = "af_revenue";

    //af 事件 货币类型
    private static final String AF_CURRENCY = "af_currency";
    /**
     * Static, so the flag is shared by all callers and is set only when AppsFlyerHelper.init
     * returns without throwing.
     */
    private static boolean sIfAfInitialized = false;

    /**
     * 是否可以发送 Create role 事件
     *
     * @param context
     * @return
     */
    private boolean ifCanDoCreateRoleEvent(Context context) {
        boolean ifCan;
        String suid = LoginManager.getInstance().getUserInfo().uid;
        String isNewUser = LoginManager.getInstance().getUserInfo().isNewUser;

        if (StringUtils.isNotEmpty(suid)) {
            ifCan = true;
            // Reads the per-uid boolean from the "create_role" store, defaulting to false, so a
            // uid with no stored entry goes to the final branch and sends nothing.
            boolean ifCreateRoleLog = SpReader.read(context, SUID_TO_CREAT_ROLE_FILE_NAME, suid, false);
            // Both sending branches write false for this uid, so a uid stored as true sends the
            // event once; on the next call it reads false and is refused.
            if ((!"0".equals(isNewUser) && ifCreateRoleLog)) {
                /**
                 * 不是老账号 第一次发送这个事件 那么是新用户
                 */
                SpWriter.write(context, SUID_TO_CREAT_ROLE_FILE_NAME, suid, false);
                DebugLog.info("这是新用户 需要发送AF CreateRole事件 suid:" + suid + ",isNewUser:" + isNewUser);

            } else if ("0".equals(isNewUser) && ifCreateRoleLog) {
                /**
                 * 是老账号 那么直接发送
                 */
                SpWriter.write(context, SUID_TO_CREAT_ROLE_FILE_NAME, suid, false);
                DebugLog.info("这是老用户 并且 需要发送AF CreateRole事件 suid:" + suid + ",isNewUser:" + isNewUser);

            } else {
                ifCan = false;
                DebugLog.info("这个账号发送过AF CreateRole事件 suid:" + suid + "isNewUser:" + isNewUser);
            }
        } else {
            ifCan = false;
        }
        return ifCan;
    }

    public void createRoleEvent(Context context) {
        if (ifCanDoCreateRoleEvent(context)) {
            //上报AF
            eventAFLog(context, "Create role");
        }
    }

    public void eventAFLog(Context context, String eventName) {
        if (sIfAfInitialized) {
            DebugLog.info(TAG, "AF 事件名称：" + eventName);
            try {
                AppsFlyerHelper.trackEvent(context, eventName, new HashMap<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void eventAFLog(Context context, String eventName, String value) {
        if (sIfAfInitialized) {
            DebugLog.info(TAG, "AF 事件名称：" + eventName);
            try {
                Map<String, Object> params = new HashMap<>();
                // The value is stored under the event name; for example finishGuideEvent(ctx,
                // "step3") sends "Finish guide" with {"Finish guide": "step3"}.
                params.put(eventName, value);
                AppsFlyerHelper.trackEvent(context, eventName, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 引导完成事件
     *
     * @param context
     * @param description
     */
    public void finishGuideEvent(Context context, String description) {
        eventAFLog(context, "Finish guide", description);
    }

    /**
     * 获取AFUID
     *
     * @param context
     * @return
     */
    String getAFUid(Context context) {
        if (sIfAfInitialized) {
            try {
                // Any failure to get the id becomes null, the same result as when AppsFlyer is not
                // initialized.
                return AppsFlyerHelper.getUid(context);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /***
     * 初始化af sdk
     */
    public void init(Context context, String appsflyerKey) {
        AppLog.log(TAG, "start init appsflyer ");

        // Catching Throwable also covers errors such as NoClassDefFoundError, which leave the flag
        // false and the session id unset.
        try {
            AppsFlyerHelper.init(context, appsflyerKey);
            sIfAfInitialized = true;
            // The id is looked up only after the flag is set, because getAFUid returns null while
            // the flag is false.
            SdkSession.getInstance(context).afUid = getAFUid(context);
            AppLog.log(TAG, "finish init appsflyer:" +
                    SdkSession.getInstance(context).afUid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 首激活事件
     *
     * @param context
     */
    public void installAFEvent(Context context) {
        // The install event goes out at most once per preference store; the flag is written even
        // if tracking threw, because eventAFLog absorbs the exception.
        if (sIfAfInitialized && !SpFlagStore.read(context, "sp_third_log", "sp_key_af_has_install", false)) {
            installEvent(context);
            SpFlagStore.write(context, "sp_third_log", "sp_key_af_has_install", true);//发送了install

        }
    }

    /**
     * AF 统计 安装日志
     *
     * @param context
     */
    void installEvent(Context context) {
        eventAFLog(context, "own_install");
    }

    /***
     * 参与帮会
     */
    public void joinGangsEvent(Context context) {
        eventAFLog(context, "Join Gangs");
    }

    /**
     * 登录AF统计
     */
    public void loginEvent(Context context) {
        eventAFLog(context, "Login");
    }

    /**
     * 主动游戏事件
     *
     * @param context
     */
    public void openGameEvent(Context context) {
        eventAFLog(context, "Launch");
    }


    /**
     * 上报购买事件
     * @param context
     * @param money
     */
    public void purchaseEvent(Context context,String money)
    {
        try {
            if (sIfAfInitialized) {
                // The amount is sent as the given string, unparsed, with af_revenue and
                // af_currency as keys.
                Map<String, Object> params = new HashMap();
                params.put(AF_REVENUE, money);
                params.put(AF_CURRENCY, MediaTracker.getInstance().getCurrency());
                AppsFlyerHelper.trackEvent(context, "af_purchase", params);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * AF统计注册信息
     */
    public void registerEvent(Context context) {
        eventAFLog(context, "Register");
    }

    /**
     * 创建角色级别记录
     *
     * @param level
     */
    void roleLevelEvent(Context context, String level) {
        // For example level "10" sends event "level_10" with {"level_10": "10"}.
        eventAFLog(context, "level_" + level, level);
    }

    /**
     * 世界喊话
     */
    public void speakWorld(Context context) {
        //上报AF
        eventAFLog(context, "speak");
    }
}
