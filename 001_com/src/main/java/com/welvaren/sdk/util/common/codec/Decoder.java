package com.welvaren.sdk.util.common.codec;

import android.util.Base64;

/**
 * Encodes the account id handed to the store with a purchase (URL-safe Base64), and decodes it
 * when the purchase comes back. Text that is not in that form is handed back as it is.
 */
public class Decoder {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(String text) {
        try {
            return text == null ? null : Base64.encodeToString(text.getBytes("UTF-8"), FLAGS);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            String plain = new String(Base64.decode(text, FLAGS), "UTF-8");
            return text.equals(encode(plain)) ? plain : text;
        } catch (Exception e) {
            return text;
        }
    }
}
