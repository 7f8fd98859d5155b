/*
 * Wraps one FNJSLib, set up with the given context when the bridge is built, and forwards web view
 * attachment, Java-to-JavaScript calls, URL parsing and function wrapper registration to it; each
 * forwarding method does nothing when the lib is null.
 */
package com.lanvelor.common.fromfn.web.base.client;

import android.content.Context;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncWrapper;

import java.util.List;

public class JsBridge {
	
	private FNJSLib lib = null;
	
	public JsBridge(Context context){
		
		lib = new FNJSLib();
		lib.init(context);
	}
	
	/**
	 * A null view is ignored. start runs only after setWebView.
	 */
	public void attachWebView(WebView view){
		
		if (view != null && lib != null) {
			lib.setWebView(view);
			lib.start();
		}
	}
	
	/**
	 * java调用js入口
	 */
	public void callJavaScript(String funcName, String param){
		
		if(lib!=null){
			
			lib.doJavaCallJSFunc(funcName,param);
		}
	}
	
	/**
	 * 解析特殊的url
	 * @return true -表示内部接口已经处理该url
	 */
	protected boolean parseUrl(String url){
		
		// A null lib yields false, so the URL is treated as not handled internally.
		return lib!=null ? lib.onParseUrl(url) : false;
	}
	
	/**
	 * 向lib添加方法调用包装类
	 */
	public void addWrapper(FuncWrapper wrapper){
		
		if(lib!=null){
			
			lib.addFuncWrapper(wrapper);
		}
	}
	
	/**
	 * 注册对应的具体接口实现类通过FuncWrapper来注册
	 */
	public void addWrappers(List<FuncWrapper> wrappers){
		
		if(wrappers!=null){
			
			// Wrappers are handed to the lib in list order; a null list adds nothing.
			for (FuncWrapper wrapper : wrappers) {
				
				this.addWrapper(wrapper);
			}
		}
	}

}
