package com.welvaren.sdk.pay.verify;

import com.welvaren.sdk.pay.google.core.model.Product;

import java.security.MessageDigest;

/**
 * Signs and checks the product key kept in the product cache: the game's product code, "#", and an
 * MD5 over that code and the product's account fields, so a changed cache entry is refused.
 */
public class ProductValidator {

    public static String sign(String productCode, Product product) {
        return (productCode == null ? "" : productCode) + "#" + digest(productCode, product);
    }

    /** The product code part of a signed key (the whole key if it is not signed). */
    public static String getProductCode(String productKey) {
        if (productKey == null) {
            return "";
        }
        int i = productKey.lastIndexOf('#');
        return i < 0 ? productKey : productKey.substring(0, i);
    }

    public static boolean isValid(String productCode, Product product) {
        return product != null && product.getProductKey() != null && product.getProductKey().equals(sign(productCode, product));
    }

    private static String digest(String productCode, Product p) {
        String s = productCode + "|" + p.getProductId() + "|" + p.getUid() + "|" + p.getServerId() + "|" + p.getRoleId()
                + "|" + p.getRoleLevel() + "|" + p.getOauthToken() + "|" + p.getCallbackInfo();
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
