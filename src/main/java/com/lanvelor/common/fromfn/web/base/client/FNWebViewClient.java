/*
 * Concrete client that fills its bridge with the wrappers from FuncRegistry, logs load errors and
 * tells an optional listener when a page finishes.
 */
package com.lanvelor.common.fromfn.web.base.client;

import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncRegistry;
import com.lanvelor.common.fromfn.web.log.Logger;

public class FNWebViewClient extends BaseWebViewClient{
	
	private PageFinishedListener pageListener = null;
	
	public FNWebViewClient(WebView view){
		
		super(view);
	}
	
	/**
	 * FuncRegistry builds a fresh list on every call, so each client's bridge gets its own wrapper
	 * instances.
	 */
	public void initBridge(final JsBridge bridge){
		
		bridge.addWrappers(FuncRegistry.getWrappers());
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		
		// Runs after the superclass handling and only when a listener is set.
		if(pageListener!=null) pageListener.onFinished();
	}
	
	@Override
    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.info("onReceivedError, errorCode = " + errorCode + ", url = " + failingUrl + ", description = " + description);
    }

	/**
	 * Passes through to the base hook, so no URL is intercepted here.
	 */
	public boolean interceptUrl(WebView view, String url) {
		
		return super.interceptUrl(view, url);
	}
	
}
