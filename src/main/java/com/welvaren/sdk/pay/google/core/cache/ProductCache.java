package com.welvaren.sdk.pay.google.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.sdk.pay.verify.ProductValidator;

import org.json.JSONObject;

/**
 * Keeps the products being bought (by product id) on the device, so a purchase that is reported
 * later still finds who bought it. The stored product key is signed by ProductValidator.
 */
public class ProductCache {
    private static ProductCache instance;
    private final SharedPreferences prefs;

    private ProductCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("welvaren_google_products", Context.MODE_PRIVATE);
    }

    public static synchronized ProductCache getInstance(Context context) {
        if (instance == null) {
            instance = new ProductCache(context);
        }
        return instance;
    }

    public void saveProduct(Product product) {
        if (product == null || product.getProductId() == null) {
            return;
        }
        JSONObject o = product.toJson();
        try {
            o.put("productKey", ProductValidator.sign(product.getProductKey(), product));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(product.getProductId(), o.toString()).commit();
    }

    /** Null when nothing (or nothing readable) is kept for productId. */
    public Product getProduct(String productId) {
        String s = productId == null ? null : prefs.getString(productId, null);
        if (s == null) {
            return null;
        }
        try {
            return Product.fromJson(new JSONObject(s));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public void removeProduct(String productId) {
        if (productId != null) {
            prefs.edit().remove(productId).commit();
        }
    }
}
