package com.welvaren.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * The SDK's log (tag "sdk" unless given) and the small helpers the SDK shares: blank checks, JSON
 * reads with defaults, toasts, permission and storage checks, and test-mode values.
 * log.Logger, AppLog and DebugLog are the same class under other names.
 */
public class Logger {
	public static final String TAG = "sdk";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * A Throwable as msg logs its stack trace.
	 */
	public static void log(String tag, Object msg) {
		Log.i(tag, text(msg));
	}

	public static void logWithTag(String tag, Object msg) {
		log(tag, msg);
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, Object msg) {
		Log.d(tag, text(msg));
	}

	public static void info(String msg) {
		log(msg);
	}

	public static void info(String tag, Object msg) {
		log(tag, msg);
	}

	public static void print(String msg) {
		log(msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, Object msg) {
		Log.e(tag, text(msg));
	}

	public static void printError(String msg) {
		error(msg);
	}

	public static void logError(String msg) {
		error(msg);
	}

	public static void logError(String tag, Object msg) {
		error(tag, msg);
	}

	public static void logErrorWithTag(String tag, Object msg) {
		error(tag, msg);
	}

	public static void logException(Throwable e) {
		error(TAG, e);
	}

	public static void printException(Throwable e) {
		error(TAG, e);
	}

	private static String text(Object msg) {
		return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * A server reply that carries nothing: blank or "null".
	 */
	public static boolean isEmptyResult(String s) {
		return isBlank(s) || "null".equalsIgnoreCase(s.trim());
	}

	/**
	 * Whether a stored secret (e.g. a saved password token) is there, so the field shows a mask.
	 */
	public static boolean isMasked(String token) {
		return !isBlank(token);
	}

	public static boolean isJson(String s) {
		try {
			new JSONObject(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getString(JSONObject json, String key, String defValue) {
		return optString(json, key, defValue);
	}

	/**
	 * The value as text, or defValue when json is null or the key is missing or null.
	 */
	public static String optString(JSONObject json, String key, String defValue) {
		if (json == null || json.isNull(key)) {
			return defValue;
		}
		return json.optString(key, defValue);
	}

	public static int optInt(JSONObject json, String key, int defValue) {
		return json == null ? defValue : json.optInt(key, defValue);
	}

	public static Object opt(JSONObject json, String key, Object defValue) {
		Object value = json == null ? null : json.opt(key);
		return value == null || value == JSONObject.NULL ? defValue : value;
	}

	/**
	 * The array under key, also when it is sent as a JSON string; null when there is none.
	 */
	public static JSONArray getJsonArray(JSONObject json, String key) {
		if (json == null) {
			return null;
		}
		Object value = json.opt(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		try {
			return value instanceof String ? new JSONArray((String) value) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void showToast(final Context context, final String msg) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void showTip(Context context, String msg) {
		showToast(context, msg);
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Device and app facts sent as rawlog10: maker|model|os release|package.
	 */
	public static String getRawLogInfo(Context context) {
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + (context == null ? "" : context.getPackageName());
	}

	/** Test mode is off in this build: no value replaces a real one. */
	public static boolean isTestMode() {
		return false;
	}

	public static String getTestValue(String key, String defValue) {
		return defValue;
	}
}
