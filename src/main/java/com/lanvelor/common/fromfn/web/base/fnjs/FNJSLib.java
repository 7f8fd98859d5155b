package com.lanvelor.common.fromfn.web.base.fnjs;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面与Java的桥: a page calls Java by loading a bridge URL
 * welvaren://fnjs/METHOD?param=URL_ENCODED_PARAM&callback=PAGE_FUNCTION
 * METHOD is a public method METHOD(String param, FuncBack fb) of a registered wrapper (first match
 * in registration order). fb.onBack(code, msg, data) calls PAGE_FUNCTION({"code":..,"msg":..,"data":..})
 * when the page named one. Java calls page functions through doJavaCallJSFunc.
 */
public class FNJSLib {

	public static final String BRIDGE_PREFIX = "welvaren://fnjs/";

	private WebView webView;

	private boolean started = false;

	private final List<FuncWrapper> wrappers = new ArrayList<FuncWrapper>();

	public void init(Context context) {
	}

	public void setWebView(WebView view) {

		this.webView = view;
	}

	/**
	 * Bridge URLs are parsed and page functions called only once started.
	 */
	public void start() {

		started = webView != null;
	}

	public void addFuncWrapper(FuncWrapper wrapper) {

		if (wrapper != null && !wrappers.contains(wrapper)) {
			wrappers.add(wrapper);
		}
	}

	/**
	 * Calls the page function funcName with param as its one string argument.
	 */
	public void doJavaCallJSFunc(String funcName, String param) {

		if (!started || funcName == null || funcName.length() == 0) return;

		final String js = "javascript:" + funcName + "(" + JSONObject.quote(param == null ? "" : param) + ")";
		Logger.info("java call js: " + js);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			webView.loadUrl(js);
		} else {
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(js);
				}
			});
		}
	}

	/**
	 * @return true if url is a bridge URL; it is then handled here and not loaded.
	 */
	public boolean onParseUrl(String url) {

		if (!started || url == null || !url.startsWith(BRIDGE_PREFIX)) return false;

		String rest = url.substring(BRIDGE_PREFIX.length());
		int q = rest.indexOf('?');
		String func = q < 0 ? rest : rest.substring(0, q);
		String param = "";
		String callback = null;
		if (q >= 0) {
			for (String pair : rest.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
				if ("param".equals(key)) param = value;
				else if ("callback".equals(key)) callback = value;
			}
		}
		Logger.info("js call java: " + func + ", param = " + param);

		FuncBack back = new FuncBack(this, callback);
		for (FuncWrapper wrapper : wrappers) {
			if (wrapper.call(func, param, back)) return true;
		}
		back.onBack(-1, "no such func: " + func, "");
		return true;
	}

	private static String decode(String s) {

		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Holds the functions a page may call.
	 */
	public static abstract class FuncWrapper {

		/**
		 * @return false if this wrapper has no function named func.
		 */
		public abstract boolean call(String func, String param, FuncBack back);
	}

	/**
	 * Every public method name(String, FuncBack) of a subclass is callable from the page.
	 */
	public static class CustomFuncWrapper extends FuncWrapper {

		@Override
		public boolean call(String func, String param, FuncBack back) {

			Method method;
			try {
				method = getClass().getMethod(func, String.class, FuncBack.class);
			} catch (NoSuchMethodException e) {
				return false;
			}
			try {
				method.invoke(this, param, back);
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				t.printStackTrace();
				back.onBack(-1, t.toString(), "");
			} catch (IllegalAccessException e) {
				back.onBack(-1, e.toString(), "");
			}
			return true;
		}
	}

	/**
	 * Answers one page call by calling the page's callback function, if it named one.
	 */
	public static class FuncBack {

		private final FNJSLib lib;

		private final String callback;

		FuncBack(FNJSLib lib, String callback) {

			this.lib = lib;
			this.callback = callback;
		}

		public void onBack(int code, String msg, String data) {

			if (callback == null || callback.length() == 0) return;
			JSONObject result = new JSONObject();
			try {
				result.put("code", code);
				result.put("msg", msg == null ? "" : msg);
				result.put("data", data == null ? "" : data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			lib.doJavaCallJSFunc(callback, result.toString());
		}
	}
}
