/*
 * Declares the tracking events sent to one analytics service, on top of ThirdPartySdk's init and
 * hasLib, and each call takes the Context to report with. GoogleEventImpl is one implementation,
 * and GoogleEntry hands it out only once its Firebase analytics is set up.
 */
package com.welvaren.sdk.third.event;

import android.content.Context;

import com.welvaren.sdk.third.base.ThirdPartySdk;

/**
 * Sends the game's tracking events to one analytics service.
 */
public interface AnalyticsEventHandler extends ThirdPartySdk {
    void onSelectServer(Context context, String serverId);

    void onRoleLogin(Context context, String roleId, String roleName);

    void onAppOpen(Context context);

    void onInstall(Context context);

    void onRegister(Context context);

    void onLogin(Context context);

    void onCreateRole(Context context, String roleId);

    void onLevelUp(Context context, String level);

    void onFinishGuide(Context context, String content);

    void onJoinGang(Context context);

    void onResume(Context context);

    void onPause(Context context);

    /**
     * amount and orderId arrive as text and are passed through unparsed.
     */
    void onPurchase(Context context, String amount, String orderId);

    void onCustomEvent(Context context, String eventName);
}
