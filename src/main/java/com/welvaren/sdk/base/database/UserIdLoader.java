/*
 * Resolves the device id on a background thread by trying sources in order: the encrypted
 * preferences value, the file in external storage, the advertising id, then the AppsFlyer uid from
 * CurrencyProvider. The first non-empty result goes to DeviceInfo.onIdReceived, which stores it
 * and calls the callback. If no source yields an id, only the callback receives FALLBACK_ID and
 * nothing is stored.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvaren.sdk.provider.CurrencyProvider;
import com.welvaren.sdk.util.Logger;

class UserIdLoader extends Thread {
    final DeviceInfo deviceInfo;
    final Context context;
    final IdCallback callback;

    UserIdLoader(DeviceInfo deviceInfo, String name, Context context, IdCallback callback) {
        super(name);
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        //第一步读本地保存
        String spId = deviceInfo.readStoredId(context);

        if (!TextUtils.isEmpty(spId)) {
            Logger.logWithTag("AppInfo", "Get u from sp:" + spId);
            deviceInfo.onIdReceived(context, spId, callback);
            return;
        }

        String sdId = deviceInfo.readFileId(context);

        if (!TextUtils.isEmpty(sdId)) {
            Logger.logWithTag("AppInfo", "Get u from sd:" + sdId);
            deviceInfo.onIdReceived(context, sdId, callback);
            return;
        }

        try {
            // On failure advertisingId keeps its previous value; on success the value remains set
            // even if a later source supplies the id.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(deviceInfo.context);
            deviceInfo.advertisingId = adInfo.getId();
        } catch (Exception e) {
            Logger.logErrorWithTag("AppInfo", "Get gaid fail: " + e.getMessage());
        }

        // In test mode a configured test value can replace the advertising id.
        if (Logger.isTestMode()) {
            deviceInfo.advertisingId = Logger.getTestValue("gaid", deviceInfo.advertisingId);
            Logger.logWithTag("AppInfo", "get test gaid: " + deviceInfo.advertisingId);
        }

        String gaId = deviceInfo.advertisingId;
        // Accepts the id only if something other than zeros and dashes remains;
        // "00000000-0000-0000-0000-000000000000" reduces to "" and is rejected.
        if (!Logger.isBlank(gaId) && !Logger.isBlank(gaId.replace("0", "").replace("-", ""))) {
            Logger.logWithTag("AppInfo", "Get u from gaid:" + gaId);
            deviceInfo.onIdReceived(context, gaId, callback);
            return;
        }

        String afId = CurrencyProvider.getInstance().getAfUid(context);
        if (!TextUtils.isEmpty(afId)) {
            Logger.logWithTag("AppInfo", "Get u from af" + afId);
            deviceInfo.onIdReceived(context, afId, callback);
            return;
        }

        // With a null callback the fallback does nothing at all, and AppsFlyer does not receive
        // the fallback id either.
        if (callback != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.FALLBACK_ID);
            Logger.logWithTag("AppInfo", "Get no u");
            callback.onFinish(DeviceInfo.FALLBACK_ID);
        }
    }
}
