/*
 * Collects device, app and channel details into a process-wide singleton and copies them into
 * outgoing request parameters. Construction reads screen size, app version, network, operator,
 * manifest metadata, model, OS version and a first-install flag. It also starts a UserIdLoader
 * thread that resolves the device id asynchronously, so did and deviceId stay empty until
 * onIdReceived runs. getInstance refreshes the network type and operator once more than 6 seconds
 * have passed since the last refresh. The resolved id is saved encrypted both in SharedPreferences
 * and as a file name in external storage, and readStoredId and readFileId read it back on later
 * runs.
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvaren.datalog.WelvarenDataLog;
import com.welvaren.net.DebugUtil;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.DeviceIdStore;
import com.welvaren.sdk.base.permission.NetworkUtil;
import com.welvaren.sdk.base.permission.StorageUtil;
import com.welvaren.sdk.base.permission.UrlFileName;
import com.welvaren.sdk.util.Logger;

import java.io.File;
import java.io.IOException;

public class DeviceInfo {

    public static int MODE_NONE = 0;
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    /**
     * SharedPreferences file and key used by readStoredId and saveStoredId for the encrypted
     * device id.
     */
    public static String GAID_PREFS_NAME = "gaid_sdk";
    public static String GAID_KEY = "key_gaid_sdk";
    /**
     * Passed to the callback and to AppsFlyer when no source yields an id; onIdReceived is not
     * called in that case, so did and deviceId stay empty.
     */
    public static String FALLBACK_ID = "0000000000000";

    /**
     * Last path segment of the directory built by getStorageDir.
     */
    public String folderId = "4";// 本地保存文件的目录名


    /**
     * 游戏定义的游戏id
     */
    public String gameClientId = "";

    public String reservedId = "";

    /**
     * 游戏版本号
     */
    public String appVersion = "";
    /**
     * Refreshed by refreshInfo and sent as "nm".
     */
    public String networkType = "";

    /**
     * 运营商
     */
    public String operator = "";

    /**
     * 屏幕(宽度*高度)
     */
    public String screen = "";

    /**
     * 设备唯一标识
     */
    public String did = "";
    /**
     * 设备id
     */
    public String deviceId = "";

    /**
     * Read from manifest metadata "com.welvaren.packageType" and left empty when that entry is
     * absent.
     */
    public String packageType = "";

    /**
     * 渠道id
     */
    public String channelId = "";

    public String originId = "";

    /**
     * 游戏服id
     */
    public String serverId = "0";

    public String regionId = "0";

    /**
     * 区域CODE
     */
    public String areaId = "0";

    /**
     * 操作系统，固定值：Android
     */
    public String os = "android";

    /**
     * 设备类型，Android
     */
    public String deviceType = "android";

    public String comeFrom = "0";

    public String display = "mobile";

    public String responseType = "token";

    /**
     * android版本
     */
    public String osVersion = "";

    /**
     * 设备型号
     */
    public String device = "";

    public String mediaId = "";

    /**
     * app名字
     */
    public String appName = "";

    /**
     * Captured once in initDeviceInfo and not updated by refreshInfo;
     * AccountDataHelper.getDeviceHash reads these values.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * The Context given at construction. The no-argument constructor leaves it null, and the fill
     * methods and the advertising id lookup read it.
     */
    Context context;

    /**
     * Read from manifest metadata with getInt, so it stays 0 when the key is missing.
     */
    public int defaultRegister = 0;

    public String androidId = "";

    /**
     * Written by the loader thread and again by onIdReceived, so it can change after construction.
     */
    public String advertisingId = "";

    public String afUid = "";

    /**
     * May be null. fillPostParams and fillGetParams send an empty string in that case, while
     * addParams passes it on unchanged.
     */
    public String roleId = "";
    /**
     * "1" on the first construction after install, when no flag is stored yet, and "0" after that.
     */
    public String newInstall = "";

    private static DeviceInfo instance = null;
    /**
     * Creates the instance once under the class lock; the Context is used for creation only on the
     * first call. Each later call with a non-null Context refreshes network and operator if more
     * than 6000 ms have passed since lastRefreshTime.
     */
    public static DeviceInfo getInstance(Context context) {
        if(instance == null) {
            synchronized (DeviceInfo.class) {
                if(instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }

        if(context != null && System.currentTimeMillis() - lastRefreshTime > 6000) {
            instance.refreshInfo(context);
        }
        return instance;
    }
    /**
     * Collects nothing, so fields keep their defaults and context stays null.
     */
    public DeviceInfo() {
    }

    public DeviceInfo(Context context) {
        // Must be set before initDeviceInfo, because the loader thread started there reads
        // deviceInfo.context for the advertising id.
        this.context = context;
        initDeviceInfo(context);
    }

    /**
     * Writes the same keys as fillGetParams, but into the request body. Some values are sent under
     * several names: channel id as channel_id and channelId, game client id as client_id, game_id
     * and gameId, and afUid as both afuid and rawlog3.
     */
    public void fillPostParams(com.welvaren.xutils.http.RequestParams params) {
        params.addBodyParameter("role_id", roleId != null ? roleId : "");
        params.addBodyParameter("did", did);
        params.addBodyParameter("appVersion", appVersion);
        params.addBodyParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addBodyParameter("device", device);
        params.addBodyParameter("device_id", deviceId);
        params.addBodyParameter("channel_id", channelId);
        params.addBodyParameter("channelId", channelId);
        params.addBodyParameter("osVersion", osVersion);
        params.addBodyParameter("nm", networkType);
        params.addBodyParameter("mno", operator);
        params.addBodyParameter("server_id", serverId);
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("screen", screen);
        params.addBodyParameter("os", os);
        params.addBodyParameter("deviceType", deviceType);
        params.addBodyParameter("comeFrom", comeFrom);
        params.addBodyParameter("display", display);
        params.addBodyParameter("packageType", packageType);
        params.addBodyParameter("client_id", gameClientId);
        params.addBodyParameter("game_id", gameClientId);
        params.addBodyParameter("gameId", gameClientId);
        params.addBodyParameter("android_id", androidId);
        params.addBodyParameter("advertising_id", advertisingId);
        params.addBodyParameter("afuid", afUid);
        params.addBodyParameter("response_type", responseType);
        params.addBodyParameter("mediaId", mediaId);
        params.addBodyParameter("game_user", "0");
        params.addBodyParameter("need_bind", "0");
        params.addBodyParameter("newInterface", "yes");
        params.addBodyParameter("new_install", newInstall);
        params.addBodyParameter("rawlog3", afUid);
        params.addBodyParameter("rawlog10", Logger.getRawLogInfo(context));


        // Union parameters are collected into a fresh object, and only aid, oid and the four utm
        // keys are copied out; any other keys it adds are not sent.
        WelvarenParameters parameters = new WelvarenParameters();
        WelvarenDataLog.getInstance(context, WelvarenSDK.clientId).addUnionParameters(parameters);
        params.addBodyParameter("aid", parameters.getValue("aid"));
        params.addBodyParameter("oid", parameters.getValue("oid"));
        params.addBodyParameter("utm_term", parameters.getValue("utm_term"));
        params.addBodyParameter("utm_medium", parameters.getValue("utm_medium"));
        params.addBodyParameter("utm_content", parameters.getValue("utm_content"));
        params.addBodyParameter("utm_campaign", parameters.getValue("utm_campaign"));
    }

    /**
     * Query-string counterpart of fillPostParams; a key added to one list must be added to the
     * other to keep GET and POST requests the same.
     */
    public void fillGetParams(com.welvaren.xutils.http.RequestParams params) {
        params.addQueryStringParameter("role_id", roleId != null ? roleId : "");
        params.addQueryStringParameter("did", did);
        params.addQueryStringParameter("appVersion", appVersion);
        params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addQueryStringParameter("device", device);
        params.addQueryStringParameter("device_id", deviceId);
        params.addQueryStringParameter("channel_id", channelId);
        params.addQueryStringParameter("channelId", channelId);
        params.addQueryStringParameter("osVersion", osVersion);
        params.addQueryStringParameter("nm", networkType);
        params.addQueryStringParameter("mno", operator);
        params.addQueryStringParameter("server_id", serverId);
        params.addQueryStringParameter("areaId", areaId);
        params.addQueryStringParameter("screen", screen);
        params.addQueryStringParameter("os", os);
        params.addQueryStringParameter("deviceType", deviceType);
        params.addQueryStringParameter("comeFrom", comeFrom);
        params.addQueryStringParameter("display", display);
        params.addQueryStringParameter("packageType", packageType);
        params.addQueryStringParameter("client_id", gameClientId);
        params.addQueryStringParameter("game_id", gameClientId);
        params.addQueryStringParameter("gameId", gameClientId);
        params.addQueryStringParameter("android_id", androidId);
        params.addQueryStringParameter("advertising_id", advertisingId);
        params.addQueryStringParameter("afuid", afUid);
        params.addQueryStringParameter("response_type", responseType);
        params.addQueryStringParameter("mediaId", mediaId);
        params.addQueryStringParameter("game_user", "0");
        params.addQueryStringParameter("need_bind", "0");
        params.addQueryStringParameter("newInterface", "yes");
        params.addQueryStringParameter("new_install", newInstall);
        params.addQueryStringParameter("rawlog3", afUid);
        params.addQueryStringParameter("rawlog10", Logger.getRawLogInfo(context));


        WelvarenParameters parameters = new WelvarenParameters();
        WelvarenDataLog.getInstance(context, WelvarenSDK.clientId).addUnionParameters(parameters);
        params.addQueryStringParameter("aid", parameters.getValue("aid"));
        params.addQueryStringParameter("oid", parameters.getValue("oid"));
        params.addQueryStringParameter("utm_term", parameters.getValue("utm_term"));
        params.addQueryStringParameter("utm_medium", parameters.getValue("utm_medium"));
        params.addQueryStringParameter("utm_content", parameters.getValue("utm_content"));
        params.addQueryStringParameter("utm_campaign", parameters.getValue("utm_campaign"));
    }

    /**
     * Unlike the fill methods, this passes roleId unchanged and lets addUnionParameters write all
     * of its entries straight into the given parameters.
     */
    public void addParams(WelvarenParameters parameters) {
        parameters.add("did", did);
        parameters.add("appVersion", appVersion);
        parameters.add("sdkVersion", WelvarenSDK.SDK_VERSION);
        parameters.add("device", device);
        parameters.add("device_id", deviceId);
        parameters.add("channel_id", channelId);
        parameters.add("channelId", channelId);
        parameters.add("osVersion", osVersion);
        parameters.add("nm", networkType);
        parameters.add("mno", operator);
        parameters.add("server_id", serverId);
        parameters.add("areaId", areaId);
        parameters.add("screen", screen);
        parameters.add("os", os);
        parameters.add("deviceType", deviceType);
        parameters.add("comeFrom", comeFrom);
        parameters.add("display", display);
        parameters.add("packageType", packageType);
        parameters.add("client_id", gameClientId);
        parameters.add("game_id", gameClientId);
        parameters.add("gameId", gameClientId);
        parameters.add("response_type", responseType);
        parameters.add("mediaId", mediaId);
        parameters.add("game_user", "0");
        parameters.add("need_bind", "0");
        parameters.add("android_id", androidId);
        parameters.add("advertising_id", advertisingId);
        parameters.add("afuid", afUid);
        parameters.add("role_id", roleId);
        parameters.add("newInterface", "yes");
        parameters.add("new_install", newInstall);
        parameters.add("rawlog3", afUid);
        parameters.add("rawlog10", Logger.getRawLogInfo(context));

        WelvarenDataLog.getInstance(context, WelvarenSDK.clientId).addUnionParameters(parameters);
    }

    /**
     * Static and shared with the 6-second throttle in getInstance; both refreshInfo and
     * initDeviceInfo reset it.
     */
    private static long lastRefreshTime = 0;

    /**
     * 刷新信息
     */
    public void refreshInfo(Context context) {

        networkType = NetworkUtil.getNetworkType(context);
        operator = MetaDataReader.getOperator(context);
        lastRefreshTime = System.currentTimeMillis();

    }

    public void initDeviceInfo(Context context) {

        // Started first so that id resolution runs on its own thread while the remaining reads
        // continue here.
        fetchGaid(context, new InitIdCallback(this));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        networkType = NetworkUtil.getNetworkType(context);
        operator = MetaDataReader.getOperator(context);
        // Width first in the current orientation, unlike getDeviceHash, which always puts the
        // larger dimension first.
        screen = screenWidth + "*" + screenHeight;

        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo.metaData != null) {
                packageType = appinfo.metaData.getString("com.welvaren.packageType");
                packageType = packageType == null ? "" : packageType;
                channelId = appinfo.metaData.getString("com.welvaren.channelId");
                // replace removes every occurrence of the prefix, so "channel_12" becomes "12".
                channelId = channelId == null ? "" : channelId.replace("channel_", "");
                defaultRegister = appinfo.metaData.getInt("com.welvaren.default.register");
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        device = Build.MODEL == null ? "" : Build.MODEL;
        osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;

        // The first read gets the default "1", and then "0" is written with a synchronous commit,
        // so every later construction reads "0" until app data is cleared.
        SharedPreferences sp = context.getSharedPreferences("new_install", Context.MODE_PRIVATE);
        newInstall = sp.getString("new_install", "1");
        if ("1".equals(newInstall)) {
            sp.edit().putString("new_install", "0").commit();
        }

        appName = getAppLabel(context);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppLabel(Context context) {

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        String label = "";
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            label = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return label;
    }

    /**
     * 请求获取标识, 依次尝试: sp, sd, gaid, af
     */
    public void fetchGaid(Context context, IdCallback callback) {
        UserIdLoader userIdLoader = new UserIdLoader(this, "Get_Gaid", context, callback);
        userIdLoader.start();
    }

    /**
     * 标识获取结束,刷新标识，保存本地
     */
    final void onIdReceived(Context context, String id, IdCallback callback) {
        deviceId = id;
        did = deviceId;
        AppsFlyerLib.getInstance().setCustomerUserId(did);

        try {
            // Uses the Context stored at construction, while the storage calls below use the
            // Context passed in.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            advertisingId = adInfo.getId();
        } catch (Exception e) {
            DebugUtil.dev("sdk", "Get gaid fail: " + e.getMessage());
        }
        DeviceIdStore.setDeviceId(did);

        saveStoredId(context, id);
        writeFileId(context, id);
        if (callback != null) {
            callback.onFinish(id);
        }
    }

    /**
     * 从SharedPreferences获取id
     */
    final String readStoredId(Context context) {

        String spIdEncoded = context.getSharedPreferences(GAID_PREFS_NAME, Context.MODE_PRIVATE).getString(GAID_KEY, "");

        if (TextUtils.isEmpty(spIdEncoded)) {
            return "";
        } else {
            return MetaDataReader.decrypt(spIdEncoded, UrlFileName.decode("X3NzampfdWlkX3Bhc3Nf"));
        }
    }

    /**
     * 保存id到SharedPreferences
     */
    private void saveStoredId(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences(GAID_PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes asynchronously, so a read in the same instant may still see the old value.
        prefs.edit().putString(GAID_KEY, MetaDataReader.encrypt(id, UrlFileName.decode("X3NzampfdWlkX3Bhc3Nf"))).apply();
    }

    /**
     * 从文件名读取id
     */
    final String readFileId(Context context) {
        String root = getStorageDir(context);
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        File dir = new File(root);

        File[] files = dir.listFiles(new GaidFileFilter());

        if (files != null && files.length != 0) {
            String encodeKey = UrlFileName.decode("X3NzampfdWlkX3Bhc3Nf");
            return MetaDataReader.decrypt(files[0].getName().replace(".u", ""), encodeKey);
        }
        return "";
    }

    /**
     * 保存id到文件中
     */
    private void writeFileId(Context context, String id) {
        String root = getStorageDir(context);
        if (TextUtils.isEmpty(root)) {
            return;
        }
        File dir = new File(root);
        if (!TextUtils.isEmpty(readFileId(context))) {
            return;
        }

        String encryptedId = MetaDataReader.encrypt(id, UrlFileName.decode("X3NzampfdWlkX3Bhc3Nf"));
        File file = new File(dir, encryptedId + ".u");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A failure to create the file is ignored, so the preferences copy may be the only
            // saved copy.
            file.createNewFile();
        } catch (IOException e) {
        }
    }

    /**
     * Returns null, and logs an error, without write permission. Otherwise it returns the storage
     * path joined with a fixed decoded segment, the client id and folderId.
     */
    private String getStorageDir(Context context) {

        if (!Logger.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Logger.logError("Permission denied");
            return null;
        }

        return StorageUtil.getPath(context, "") + File.separator
                + UrlFileName.decode("c3NqanN5X2hrL2dhbWU=") + File.separator + WelvarenSDK.clientId + File.separator + folderId;
    }
}
