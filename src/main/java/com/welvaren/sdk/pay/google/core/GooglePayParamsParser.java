package com.welvaren.sdk.pay.google.core;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.google.core.cache.ProductCache;
import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.sdk.pay.verify.ProductValidator;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.StringUtil;
import com.welvaren.sdk.util.common.codec.Decoder;
import com.welvaren.xutils.http.RequestParams;

/**
 * 参数解析器
 *
 */
public class GooglePayParamsParser {

    /**
     * Returns 1 when the developer payload contains "_SSJJ_", 0 when it does not but a cached
     * product exists, and 2 otherwise. Fields are written into param, so callers pass their own
     * non-null instance to read them.
     */
    public static int parsePurchase(Context context, Purchase purchase, String productId,
                                    RequestParams param) {
        int errCode = 2;
        if (param == null) {
            param = new RequestParams();
        }

        /**
         * 首先解析本地缓存中的数据
         */
        Product product = ProductCache.getInstance(context).getProduct(productId);
        if (product != null) {
            Logger.debug("GooglePayParamsParser", "存在本地缓存，解析本地数据");
            // Cached values are written first, so the later replaceBodyParameter calls can
            // overwrite them.
            parseLocalCache(product, param);
        }

        /**
         * 解析payload
         */
        if (purchase.getDeveloperPayload() != null &&
                purchase.getDeveloperPayload().contains("_SSJJ_")) {
            errCode = 1;
            parsePayloadParams(context, purchase, param);

        } else {
            /**
             * 解析google server提供的参数
             */
            if (product != null) {
                errCode = 0;
                parseAccountIdentifiers(context, purchase, param,
                        product.getUid(), product.getServerId(), product.getOauthToken());

            } else {
                // With no cached product, the fallback values are the logged-in user's uid and
                // token and the device's stored server id.
                parseAccountIdentifiers(context, purchase, param,
                        LoginManager.getInstance().getUserInfo().uid,
                        DeviceInfo.getInstance(context).serverId,
                        LoginManager.getInstance().getUserInfo().token);
            }
        }
        return errCode;
    }

    private static void parseLocalCache(Product product, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }

        String productCode = product.getProductKey();
        // The product code is derived from the stored key and checked against the product. If the
        // check fails, nothing from the cache is added and only an error is logged.
        productCode = ProductValidator.getProductCode(productCode);
        boolean isProductCorrect = ProductValidator.isValid(productCode, product);

        if (!isProductCorrect) {
            Logger.error("GooglePayParamsParser", "本地数据库参数校验失败！productId：" + product.getProductId());
        } else {
            params.addBodyParameter("uid", product.getUid());
            params.replaceBodyParameter("role_id", product.getRoleId());
            params.replaceBodyParameter("roleLevel", product.getRoleLevel());
            params.replaceBodyParameter("server_id", product.getServerId());
            // callback_info is rebuilt from the stored callback info and the product code.
            params.addBodyParameter("callback_info", MetaDataReader.buildCallbackInfo(product.getCallbackInfo(), productCode));
            params.addBodyParameter("oauth_token", product.getOauthToken());
        }
    }

    private static void parsePayloadParams(Context context, Purchase purchase, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        if (purchase.getDeveloperPayload() != null &&
                purchase.getDeveloperPayload().contains("_SSJJ_")) {
            // Fields are read by position: [1] callback_info, [2] oauth_token, [3] uid, [4]
            // server_id, [5] roleLevel. Element 0 and anything past 5 are ignored. Example:
            // "x_SSJJ_cb_SSJJ_tok" splits into three parts, so length is 2, giving callback_info
            // "cb" and oauth_token "tok". String.split drops trailing empty strings, so empty
            // trailing fields are simply absent.
            String[] datas = purchase.getDeveloperPayload().split("_SSJJ_");
            int length = datas.length - 1;
            if(length >= 1){
                params.addBodyParameter("callback_info", datas[1]);
            }
            if(length >= 2){
                params.addBodyParameter("oauth_token", datas[2]);
            }
            if(length >= 3){
                params.addBodyParameter("uid", datas[3]);
            }
            if(length >= 4){
                params.replaceBodyParameter("server_id", datas[4]);
            }
            if(length >= 5){
                params.replaceBodyParameter("roleLevel", datas[5]);
            }

        } else {
            // Without the marker, the logged-in user's uid and token and the device's server id
            // are used.
            params.addBodyParameter("uid", LoginManager.getInstance().getUserInfo().uid);
            params.replaceBodyParameter("server_id", DeviceInfo.getInstance(context).serverId);
            params.addBodyParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
        }
    }

    private static void parseAccountIdentifiers(Context context, Purchase purchase, RequestParams params,
                                                String uid, String serverId, String oauthToken) {
        if (params == null) {
            params = new RequestParams();
        }

        // The account id is passed through Decoder.decode, while the profile id is read as is. If
        // the purchase has no identifiers, or both ids are empty, only the supplied uid, serverId
        // and oauthToken are written.
        String obfuscatedAccountId = null;
        String obfuscatedProfileId = null;
        if (purchase.getAccountIdentifiers() != null) {
            if (purchase.getAccountIdentifiers() != null &&
                    purchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
                obfuscatedAccountId = Decoder.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            }
            if (purchase.getAccountIdentifiers() != null) {
                obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            }

            if (StringUtil.isEmpty(obfuscatedAccountId) && StringUtil.isEmpty(obfuscatedProfileId)) {
                //若获取不到Google Server返回的玩家数据信息，则调用本地数据
                params.replaceBodyParameter("uid", uid);
                params.replaceBodyParameter("server_id", serverId);
                params.replaceBodyParameter("oauth_token", oauthToken);

            } else {
                Logger.debug("GooglePayParamsParser", "Purchase obfuscatedAccountId() = " + obfuscatedAccountId);
                Logger.debug("GooglePayParamsParser", "Purchase ObfuscatedProfileId() = " + obfuscatedProfileId);

                if (!StringUtil.isEmpty(obfuscatedAccountId)) {
                    /**
                     * 解析Purchase中的accountIdentifiers参数，并设置给参数
                     */
                    if (obfuscatedAccountId.contains("__")) {
                        String[] datas = obfuscatedAccountId.split("__");
                        int length = datas.length - 1;
                        if (length >= 1 && datas[0].endsWith("u")) {
                            params.replaceBodyParameter("uid", datas[1].substring(0, (datas[1].length() - 1)));
                            Logger.debug("GooglePayParamsParser", "uid = " + datas[1].substring(0, (datas[1].length() - 1)));
                        }
                        if (length >= 2 && datas[1].endsWith("s")) {
                            params.replaceBodyParameter("server_id", datas[2]);
                            Logger.debug("GooglePayParamsParser", "server_id = " + datas[2]);
                        }
                    }
                } else {
                    // With only a profile id present, uid and server_id come from the supplied
                    // fallback values.
                    params.replaceBodyParameter("uid", uid);
                    params.replaceBodyParameter("server_id", serverId);
                }

                /**
                 * 解析Purchase中的getObfuscatedProfileId参数，并设置给参数
                 */
                if (!StringUtil.isEmpty(obfuscatedProfileId)) {
                    // Same scheme as the account id, using "c" and "t" markers: "xc__cbt__tok"
                    // gives callback_info "cb" and oauth_token "tok".
                    if (obfuscatedProfileId.contains("__")) {
                        String[] datas = obfuscatedProfileId.split("__");
                        int length = datas.length - 1;
                        if (length >= 1 && datas[0].endsWith("c")) {
                            params.replaceBodyParameter("callback_info", datas[1].substring(0, (datas[1].length() - 1)));
                            Logger.debug("GooglePayParamsParser", "callback_info = " + datas[1].substring(0, (datas[1].length() - 1)));
                        }
                        if (length >= 2 && datas[1].endsWith("t")) {
                            params.replaceBodyParameter("oauth_token", datas[2]);
                        }

                    } else {
                        // Without separators, the first 32 characters are the token and the rest
                        // is callback_info, so a 40-character id gives an 8-character
                        // callback_info. A shorter id is used whole as the token, with an empty
                        // callback_info.
                        if (obfuscatedProfileId.length() >= 32) {
                            String token = obfuscatedProfileId.substring(0, 32);
                            String callback_info = obfuscatedProfileId.substring(32);
                            params.replaceBodyParameter("oauth_token", token);
                            params.replaceBodyParameter("callback_info", callback_info);
                            Logger.debug("GooglePayParamsParser", "callback_info = " + callback_info);
                        } else {
                            Logger.error("GooglePayParamsParser", "obfuscatedProfileId解析异常，值为：" + obfuscatedProfileId);
                            params.replaceBodyParameter("oauth_token", obfuscatedProfileId);
                            params.replaceBodyParameter("callback_info", "");
                        }
                    }
                } else {
                    // With only an account id, the token falls back to oauthToken, and
                    // callback_info keeps whatever earlier steps wrote.
                    params.replaceBodyParameter("oauth_token", oauthToken);
                }
            }

        } else {
            params.replaceBodyParameter("uid", uid);
            params.replaceBodyParameter("server_id", serverId);
            params.replaceBodyParameter("oauth_token", oauthToken);
        }
    }
}
