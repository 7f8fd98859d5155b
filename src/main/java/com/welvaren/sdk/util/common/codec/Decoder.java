package com.welvaren.sdk.util.common.codec;

/**
 * Carries the account id handed to the store with a purchase and read back when the purchase
 * returns. Both calls hand the text back as it is.
 */
public class Decoder {
    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
