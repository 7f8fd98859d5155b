/*
 * Sends game events to the Facebook App Events SDK through a lazily created singleton: level up,
 * role creation, registration, purchase, install, tutorial, login, guild, chat, marriage and
 * free-form names. init must run first. It only checks whether the Facebook SDK class can be
 * loaded and stores the answer in a static flag. Every send method checks that flag and does
 * nothing while it is false. Each send builds a new AppEventsLogger from the passed context, logs
 * one event and writes a debug line. Most send methods catch exceptions and print the stack trace
 * instead of throwing.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.welvaren.sdk.util.AppLog;
import com.welvaren.sdk.util.common.StringUtils;
import com.welvaren.sdk.util.common.log.DebugLog;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventLogger {

    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static FacebookEventLogger instance;

    /**
     * Static, so the result of the SDK check is shared by every caller. It is false until init
     * succeeds, and init with a null context leaves it at its previous value.
     */
    private static boolean initialized = false;

    public static FacebookEventLogger getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops a thread that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (FacebookEventLogger.class) {
                if (instance == null) {
                    instance = new FacebookEventLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 检查fb的sdk文件是否存在
     *
     * @param context
     */
    public void init(Context context) {

        // A null context skips the check entirely, so initialized keeps whatever value it had
        // before.
        if (context != null) {

            try {
                // Only tests that the class can be loaded; the SDK is not started or configured
                // here.
                Class.forName("com.facebook.FacebookSdk");
                initialized = true;

                AppLog.info("WelvarenMediaFacebook",
                        "WelvarenMediaFacebook 初始化成功");
            } catch (Throwable e) {
                // Catching Throwable rather than Exception also covers linkage errors such as
                // NoClassDefFoundError, so a missing SDK leaves the flag false instead of crashing
                // the caller.
                initialized = false;

                AppLog.error("WelvarenMediaFacebook",
                        "不存在Facebook SDK，WelvarenMediaFacebook 初始化失败");
            }

        }

    }

    /**
     * 角色升级
     *
     * @param context
     * @param roleLevel
     */
    public void logLevelUp(Context context, String roleLevel) {

        if (initialized) {
            try {
                // Uses string concatenation, so roleLevel "12" gives the event "level_12" and a
                // null level gives "level_null". Each level becomes its own event name.
                String eventName = "level_" + roleLevel;
                // A new logger is made from the caller's context on every call; nothing is cached
                // between events.
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent(eventName);

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB角色升级事件:" + eventName);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends nothing to Facebook. It only writes a debug line when the SDK check succeeded, and the
     * context is not used.
     */
    public void logInitialized(Context context) {

        if (initialized) {
            DebugLog.log("WelvarenMediaFacebook", "fb初始化成功");
        }

    }

    /**
     * 创角事件
     *
     * @param context
     * @param roleId
     */
    public void logCreateRole(Context context, String roleId) {
        if (initialized) {
            try {
                Bundle params = new Bundle();
                // The role id is stored under a parameter key that is identical to the event name
                // "Create role".
                params.putString("Create role", roleId);
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("Create role", params);

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB创角事件");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 注册事件
     *
     * @param context
     */
    public void logRegistration(Context context) {

        if (initialized) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                // Uses the standard App Events name for a completed registration, with no extra
                // parameters.
                logger.logEvent("fb_mobile_complete_registration");

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB注册事件");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 客户端记录充值订单的内购事件
     *
     * @param context
     * @param realMoney 充值金额
     */
    public void logPurchase2(Context context, String realMoney) {

        if (initialized) {
            try {
                // realMoney is parsed as a double first, so "9.99" works. Null or non-numeric text
                // throws, is caught below, and no purchase is logged. The BigDecimal is built from
                // the parsed double, not from the text.
                BigDecimal bd = new BigDecimal(Double.parseDouble(realMoney));

                Bundle parameters = new Bundle();
                // The only extra parameter is the current wall-clock time in milliseconds, as a
                // string.
                parameters.putString("time",
                        String.valueOf(System.currentTimeMillis()));

                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                // The currency code comes from MediaTracker. Currency.getInstance throws for null
                // or for a code that is not an ISO 4217 currency, and the catch turns that into a
                // printed stack trace.
                logger.logPurchase(
                        bd,
                        Currency.getInstance(MediaTracker.getInstance()
                                .getCurrency()), parameters);

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB充值事件:" + realMoney
                        + ",单位：" + MediaTracker.getInstance().getCurrency());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 安装客户端
     *
     * @param context
     */
    public void logInstall(Context context) {

        if (initialized) {

            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("own_install");

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB安装事件");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 新手引导完成事件
     *
     * @param context
     * @param contentId
     */
    public void logTutorialCompletion(Context context, String contentId) {

        // Unlike the other send methods, this one has no try/catch, so an exception from the SDK
        // call reaches the caller.
        if (initialized) {
            Bundle parameters = new Bundle();
            // A null or empty content id is sent as an empty string rather than being left out.
            parameters.putString("fb_content_id",
                    StringUtils.isEmpty(contentId) ? "" : contentId);
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("fb_mobile_tutorial_completion",
                    parameters);

            // 打印事件数据
            DebugLog.log("WelvarenMediaFacebook", "fb新手引导事件");
        }
    }

    /**
     * 登录事件
     *
     * @param context
     */
    public void logLogin(Context context) {

        if (initialized) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("Login");

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB登录事件");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The debug line is written before sending, so it appears even if the SDK call then throws.
     * The name is passed to the SDK unchanged.
     */
    public void logEvent(Context context, String eventName) {
        if (initialized) {

            try {
                DebugLog.log("WelvarenMediaFacebook", "eventName:" + eventName);

                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 加入帮派事件
     *
     * @param context
     */
    public void logJoinGang(Context context) {
        if (initialized) {

            try {
                Bundle params = new Bundle();
                // The parameter key repeats the event name and carries an empty value. logSpeak
                // and logMarry follow the same pattern.
                params.putString("Join Gangs", "");
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("Join Gangs", params);

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB加入帮派事件");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 向世界说话事件
     *
     * @param context
     */
    public void logSpeak(Context context) {
        if (initialized) {

            try {
                Bundle params = new Bundle();
                params.putString("speak", "");
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("speak", params);

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB向世界说话事件");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 角色结婚时事件
     *
     * @param context
     */
    public void logMarry(Context context) {
        if (initialized) {

            try {
                Bundle params = new Bundle();
                params.putString("Marry", "");
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("Marry", params);

                // 打印事件数据
                DebugLog.log("WelvarenMediaFacebook", "FB向结婚事件");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
