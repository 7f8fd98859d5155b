/*
 * Plain holder of one purchase request plus its JSON form for ProductCache. toJson writes only the
 * fields that are set, and fromJson turns each absent key back into null, so a round trip keeps
 * nulls. The account fields (uid, token, server) have setters because pay fills them from the
 * logged-in user. The product and role fields are fixed at construction.
 */
package com.welvaren.sdk.pay.google.core.model;

import org.json.JSONObject;

/**
 * A product the game asks to buy: the store's product id, the game's product code (productKey),
 * its callback info and role, and the account it is bought for (filled from the logged-in user
 * when the game leaves it empty).
 */
public class Product {
    private String productId;
    /**
     * For a product read back from ProductCache this holds the signed form "code#md5", not the
     * bare code.
     */
    private String productKey;
    private String callbackInfo;
    private String roleId;
    private String roleLevel;
    /**
     * Together with uid and oauthToken this is signed into the cached key, so changing any of them
     * changes the signature.
     */
    private String serverId;
    private String uid;
    private String oauthToken;

    public Product() {
    }

    /**
     * Role fields and account fields stay null here until set.
     */
    public Product(String productId, String productKey, String callbackInfo) {
        this.productId = productId;
        this.productKey = productKey;
        this.callbackInfo = callbackInfo;
    }

    public Product(String productId, String productKey, String callbackInfo, String roleId, String roleLevel) {
        this(productId, productKey, callbackInfo);
        this.roleId = roleId;
        this.roleLevel = roleLevel;
    }

    public String getProductId() { return productId; }
    public String getProductKey() { return productKey; }
    public String getCallbackInfo() { return callbackInfo; }
    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getOauthToken() { return oauthToken; }
    public void setOauthToken(String oauthToken) { this.oauthToken = oauthToken; }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // putOpt skips null values, so unset fields leave no key at all.
            o.putOpt("productId", productId).putOpt("productKey", productKey).putOpt("callbackInfo", callbackInfo)
                    .putOpt("roleId", roleId).putOpt("roleLevel", roleLevel).putOpt("serverId", serverId)
                    .putOpt("uid", uid).putOpt("oauthToken", oauthToken);
        } catch (org.json.JSONException e) {
            // The checked exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
        return o;
    }

    public static Product fromJson(JSONObject o) {
        // optString with a null fallback makes any missing key a null field, matching toJson's
        // omission of nulls.
        Product p = new Product(o.optString("productId", null), o.optString("productKey", null), o.optString("callbackInfo", null));
        p.roleId = o.optString("roleId", null);
        p.roleLevel = o.optString("roleLevel", null);
        p.serverId = o.optString("serverId", null);
        p.uid = o.optString("uid", null);
        p.oauthToken = o.optString("oauthToken", null);
        return p;
    }
}
