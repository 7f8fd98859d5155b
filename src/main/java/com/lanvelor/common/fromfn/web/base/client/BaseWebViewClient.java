/*
 * Base WebView client that owns a JsBridge bound to the view it is built for. Subclasses register
 * their functions in initBridge. Each URL the page tries to load is offered, in order, to the
 * bridge, then to the interceptUrl hook, then to an external app handler. A failure in any step is
 * printed and passes the URL to the next step. SSL errors cancel the load.
 */
package com.lanvelor.common.fromfn.web.base.client;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvelor.common.fromfn.web.log.Logger;

public abstract class BaseWebViewClient extends WebViewClient{
	
	private JsBridge bridge;
	
	protected Context context;
	
	public BaseWebViewClient(WebView view){
		
		this.context = view.getContext();
		
		// The bridge is created and attached to the view before initBridge runs, so subclasses get
		// a ready bridge; initBridge runs inside this constructor, before any subclass field
		// initialisers.
		this.bridge = new JsBridge(context);
		
		this.bridge.attachWebView(view);
		
		this.initBridge(this.bridge);
	}

	public abstract void initBridge(final JsBridge bridge);
	
	/**
	 * 提供给Java层调用js的接口
	 */
	public void callJavaScript(String funcName, String param){
		
		if(bridge!=null) bridge.callJavaScript(funcName, param);
	}
	
	/**
	 * 解析特殊的url
	 * @return true -表示内部接口已经处理该url
	 */
	private boolean parseUrl(String url){
		
		return bridge!=null ? bridge.parseUrl(url) : false;
	}
	
	@Override
	final public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		Logger.info("=== shouldOverrideUrlLoading ===: "+url);
		
		// Each step has its own try so an exception in one still lets the later steps and the
		// default loading run; returning true stops the WebView from loading the URL itself.
		try {
			
			/* 接口调用 */
			if(parseUrl(url)) return true;
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			
			/* 协议拦截 */
			if(interceptUrl(view, url)) return true;
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			
			/* 协议Url */
			if(openExternalUrl(view,url)) return true;
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}

	private boolean openExternalUrl(WebView view, String url){
		
		// This scheme counts as handled even when no app accepts it, so the WebView never tries to
		// load it; a missing app shows a toast asking the user to install the client.
		if(url.startsWith("mqqwpa://")){
			
			try {
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    view.getContext().startActivity(intent);
				
			} catch (Throwable e) {
				
				if(e instanceof ActivityNotFoundException && url.startsWith("mqqwpa://")){
					Toast.makeText(view.getContext(), "请先安装手机QQ客户端", Toast.LENGTH_SHORT).show();
				}
				
				e.printStackTrace();
			}
			
			/* mqqwpa协议总是视为已处理 */
			return true;
		
		}else if(!(url.startsWith("http") || url.startsWith("https") || url.startsWith("welvaren://") || url.startsWith("4399://"))){
			
			try {
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    view.getContext().startActivity(intent);
			    
			    return true;
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * 协议拦截
	 */
	public boolean interceptUrl(WebView view, String url){
		
		return false;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
		
		SslCertificate sslCert = error.getCertificate();
		Logger.info("===== onReceivedSslError   cName : "+sslCert.getIssuedBy().getCName()+" uName:"+sslCert.getIssuedTo().getOName());
		
		// The load is cancelled rather than proceeding past the certificate error.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}
	
}
