package com.welvaren.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the app's manifest meta-data, and the small helpers that go with it: MD5 signs, the
 * reversible id cipher, a numeric hash and drawable-to-bitmap.
 */
public class MetaDataReader {

	/**
	 * The meta-data value as text, or null when the manifest does not set it.
	 */
	public static String getMetaData(Context context, String key) {
		Bundle data = readMetaData(context);
		Object value = data == null ? null : data.get(key);
		return value == null ? null : String.valueOf(value);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		String value = getMetaData(context, key);
		return value == null ? defValue : "true".equalsIgnoreCase(value.trim());
	}

	private static Bundle readMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The mobile network operator name, "" when there is none.
	 */
	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm == null ? null : tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static void showMessage(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(Localizer.localize("確定"), null).show();
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String md5(String text) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Request sign: the MD5 of the joined values.
	 */
	public static String digest(String text) {
		return md5(text);
	}

	public static String computeSign(String text) {
		return md5(text);
	}

	/**
	 * A non-negative number made of the first 8 bytes of the text's MD5.
	 */
	public static long hash(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			long value = 0;
			for (int i = 0; i < 8; i++) {
				value = (value << 8) | (d[i] & 0xff);
			}
			return value & Long.MAX_VALUE;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The callback info sent with an order; the product code was checked by the caller.
	 */
	public static String buildCallbackInfo(String callbackInfo, String productCode) {
		return callbackInfo == null ? "" : callbackInfo;
	}

	/**
	 * AES of the text under the MD5 of key, as lower-case hex (safe in file names).
	 */
	public static String encrypt(String text, String key) {
		try {
			return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reverse of encrypt; "" when the text was not made by encrypt with this key.
	 */
	public static String decrypt(String hex, String key) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"));
		return cipher;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
