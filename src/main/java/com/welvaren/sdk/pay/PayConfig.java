/*
 * Holds payment configuration in static fields shared by the pay classes: product prices,
 * per-currency channel lists, currency, amount and product maps, and region flags. Within this
 * class, the order list, channel cache and the currency, amount and product maps are created only
 * in getInstance, so they are null until it has run once. requestPayConfig sends an asynchronous
 * GET and passes a PayConfigCallback bound to this instance as the handler. Each parse method
 * reads one section of a JSON object and overwrites the matching static fields.
 * getChannelOrDefault then picks a channel from the maps that parseCodapayConfig built.
 */
package com.welvaren.sdk.pay;

import android.content.Context;

import com.welvaren.sdk.SdkUrls;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.model.PaymentChannel;
import com.welvaren.sdk.util.AppLog;
import com.welvaren.sdk.util.common.app.AppInfo;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayConfig {

    private static PayConfig instance = null;

    public static List pendingOrders = null;

    public static HashMap channelCache = null;

    public static List channelNames = null;

    public static List countries;

    public static HashMap channelMap = null;

    public static String regionCode = "";

    /**
     * Set by parseProductList or parseGoogleProductList, whichever ran last. It stays null until
     * one of them finds a product_list.
     */
    public static ArrayList productPrices = null;// 计费点列表

    public static ArrayList googleProductPrices = null;

    public static String defaultPrice = "50";

    public static HashMap amountMap = null;

    public static HashMap productMap = null;

    public static HashMap currencyMap = null; // 货币单位映射

    public static boolean isNonTaiwanRegion = false;

    // 标识计费点是否已经加载
    public static boolean passionConfigLoaded = false;

    public static boolean isSpecialRegion = false;

    public static boolean isRegionBlocked = false;

    public static boolean isPaymentEnabled = false;

    /**
     * Built by parseCodapayConfig, one map per currency, keyed by the channel id from the config.
     * getChannelOrDefault reads these maps and treats null as not yet parsed.
     */
    private Map thbChannelMap;
    private Map idrChannelMap;
    private Map phpChannelMap;

    public static PayConfig getInstance(){
        // Only the first call creates these collections; later calls reuse them. channelNames,
        // channelMap, countries and the price lists are not created here.
        if (instance == null) {
            instance = new PayConfig();
            pendingOrders = new ArrayList();
            channelCache = new HashMap();
            PayConfig.currencyMap = new HashMap();
            PayConfig.amountMap = new HashMap();
            PayConfig.productMap = new HashMap();
        }
        return instance;
    }

    /**
     * 根据地区代码设置支付地区标识
     *
     * @param countryCode
     */
    final void applyAreaCode(String countryCode , boolean chinaOperator) {
        // Only lowercase "tw", "hk" or "mo" clear isNonTaiwanRegion; isSpecialRegion then depends
        // on WelvarenSDK.region being "7". Any other code, including null, sets both flags true.
        // isRegionBlocked ends false either way.
        if (countryCode != null && ("tw".equals(countryCode)
                || "hk".equals(countryCode)
                || "mo".equals(countryCode))) {
            isNonTaiwanRegion = false;
            isRegionBlocked = false;
            if ("7".equals(WelvarenSDK.region)) {
                isSpecialRegion = true;
            } else {
                isSpecialRegion = false;
            }
            // The flag outcome is logged as text joined directly to the code, for example
            // "falsetw" or "trueus".
            AppLog.info("area_code", "false" + countryCode);
        } else {
            isNonTaiwanRegion = true;
            isSpecialRegion = true;

            isRegionBlocked = false;

            AppLog.info("area_code", "true" + countryCode);
        }
    }

    /*
     * 解析PassionSIM的計費點配置
     */
    void parseProductList(JSONObject jsonObj) {
        try {

            // Without a product_list key, the previous prices are kept, yet the method still marks
            // the config as loaded.
            if (jsonObj.has("product_list")) {
                JSONArray productListArray = jsonObj
                        .getJSONArray("product_list");
                // The list is replaced with a new one rather than cleared, so code still holding
                // the old list keeps the old prices.
                PayConfig.productPrices = new ArrayList();
                for (int i = 0; i < productListArray.length(); i++) {
                    JSONObject productObject = productListArray
                            .getJSONObject(i);
                    // Entries without a price are skipped, and getString turns numeric prices into
                    // text. For example, [{"price":30},{"name":"x"}] yields ["30"].
                    if (productObject.has("price")) {
                        PayConfig.productPrices.add(productObject
                                .getString("price"));
                    }
                }

            }
            // Reached only when nothing above threw. A malformed entry leaves the flag unchanged
            // and productPrices holding only the prices read before it.
            PayConfig.passionConfigLoaded = true;
        } catch (Exception e) {
            AppLog.printError("解析initPassionProductListConfig配置是失败:" + e.getMessage().toString());
        }

    }

    /*
     * 解析google支付配置
     */
    final void parseGoogleProductList(JSONObject jsonObj) {
        try {
            if (jsonObj.has("gmol_e_wallet")) {
                // The wallet section is read as text and parsed again, which works whether the
                // server sends it as a nested object or as a JSON string.
                JSONObject googleObj = new JSONObject(
                        jsonObj.getString("gmol_e_wallet"));
                if (googleObj.has("product_list")) {

                    JSONArray productListArray = googleObj
                            .getJSONArray("product_list");
                    // Writes the same productPrices field as parseProductList, so whichever of the
                    // two runs later decides the prices.
                    PayConfig.productPrices = new ArrayList();
                    for (int i = 0; i < productListArray.length(); i++) {
                        JSONObject productObject = productListArray
                                .getJSONObject(i);
                        if (productObject.has("price")) {
                            PayConfig.productPrices.add(productObject
                                    .getString("price"));
                        }
                    }

                }

            }
        } catch (Exception e) {
            AppLog.printError("解析google支付配置失败..." + e.getMessage().toString());
        }

    }

    final void parseCodapayConfig(JSONObject jsonObj) {
        // The maps and country list are reset before the codapay check, so a response without that
        // key leaves them empty rather than keeping old channels.
        thbChannelMap = new HashMap();
        idrChannelMap = new HashMap();
        phpChannelMap = new HashMap();
        countries = new ArrayList();
        if (jsonObj.has("codapay")) {
            try {
                JSONObject cpObject = new JSONObject(
                        jsonObj.getString("codapay"));
                // A missing sub_payment throws and lands in the catch, leaving the maps and
                // countries empty. A failure partway through keeps whatever currencies were parsed
                // before it.
                JSONObject paymentObject = cpObject
                        .getJSONObject("sub_payment");
                AppLog.print("codapay THB config:-------------------" + cpObject);

                if (paymentObject.has("THB")) {
                    JSONObject THB = paymentObject.getJSONObject("THB");
                    Iterator iter = THB.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        if (key != null && !"".equals(key)) {
                            // Each channel needs name, min_money and max_money. A missing field
                            // throws and ends parsing of this currency and all later ones.
                            JSONObject thbObject = THB.getJSONObject(key);
                            PaymentChannel channel = new PaymentChannel();
                            channel.setCurrency("THB");
                            channel.setId(key);
                            channel.setName(thbObject.getString("name"));
                            channel.setMinMoney(thbObject.getString("min_money"));
                            channel.setMaxMoney(thbObject.getString("max_money"));
                            thbChannelMap.put(key, channel);
                        }

                    }
                    // The country is listed whenever the currency section exists, even if none of
                    // its keys produced a channel.
                    countries.add("Thailand");
                }
                if (paymentObject.has("PHP")) {
                    JSONObject PHP = paymentObject.getJSONObject("PHP");
                    Iterator iter = PHP.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject phpObject = PHP.getJSONObject(key);
                            PaymentChannel channel = new PaymentChannel();
                            channel.setId(key);
                            channel.setName(phpObject.getString("name"));
                            channel.setCurrency("PHP");
                            channel.setMinMoney(phpObject.getString("min_money"));
                            channel.setMaxMoney(phpObject.getString("max_money"));
                            this.phpChannelMap.put(key, channel);
                        }

                    }
                    countries.add("Philippines");
                }

                if (paymentObject.has("IDR")) {
                    JSONObject IDR = paymentObject.getJSONObject("IDR");
                    Iterator iter = IDR.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        // For IDR, only the channel with key "220" is kept and other keys are
                        // ignored, but Indonesia is still listed below.
                        if (key != null && !"".equals(key) && "220".equals(key)) {
                            JSONObject idrObject = IDR.getJSONObject(key);
                            PaymentChannel channel = new PaymentChannel();
                            channel.setId(key);
                            channel.setName(idrObject.getString("name"));
                            channel.setCurrency("IDR");
                            channel.setMinMoney(idrObject.getString("min_money"));
                            channel.setMaxMoney(idrObject.getString("max_money"));
                            idrChannelMap.put(key, channel);
                        }

                    }
                    countries.add("Indonesia");
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Maps each country name to one fixed channel key in its currency map and never returns null.
     * An unknown country, a config that was not parsed, or a missing key all give the fallback
     * channel.
     */
    PaymentChannel getChannelOrDefault(String country) {
        PaymentChannel channel = null;
        // 从泰国数据渠道匹配渠道信息
        if ("Thailand".equals(country) && thbChannelMap != null) {
            channel = (PaymentChannel) thbChannelMap.get("331");
        } else
            if ("Philippines".equals(country) && phpChannelMap != null) {
                channel = (PaymentChannel) phpChannelMap.get("250");
            } else if ("Indonesia".equals(country) && idrChannelMap != null) {
                channel = (PaymentChannel) idrChannelMap.get("220");
            }

        if (channel == null) {
            // The fallback allows amounts from "0" to "10000000", with id "1" and "未知" as name and
            // currency. For example, getChannelOrDefault("Vietnam") returns it.
            channel = new PaymentChannel();
            channel.setMinMoney("0");
            channel.setMaxMoney("10000000");
            channel.setName("未知");
            channel.setCurrency("未知");
            channel.setId("1");
        }

        return channel;
    }

    /**
     * 分發的資源（計費點，渠道信息等）
     */
    public void requestPayConfig(Context context) {

        String url = SdkUrls.apiBaseUrl + "pay/util/config";

        RequestParams params = new RequestParams();
        LoginManager.paramsHelper.addCommonParams(params);
        // The token is read directly from the logged-in user's info, so getUserInfo() must return
        // a user when this runs.
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
        params.addQueryStringParameter("version_code",
                AppInfo.getVersionCode(context));

        // The request is asynchronous. This method returns at once, and the response goes to the
        // PayConfigCallback that was given this instance.
        new HttpUtils().send(HttpMethod.GET, url, params,
                new PayConfigCallback(this));

    }

}
