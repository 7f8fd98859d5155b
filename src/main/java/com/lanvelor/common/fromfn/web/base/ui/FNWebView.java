/*
 * WebView subclass that configures itself when built from layout attributes, with or without a
 * style.
 */
package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.client.FNWebViewClient;

public class FNWebView extends WebView {

	public FNWebView(Context context, AttributeSet attrs) {
		
        super(context, attrs);
        
        configureSettings(context);
    }

    public FNWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        configureSettings(context);
    }
    
    /**
     * Both constructors call this. Scrollbars are hidden, JavaScript and DOM storage are on, and
     * file access and password saving are off. The user agent gets " -fnwebview" appended so pages
     * can detect this view. Finally an FNWebViewClient is built for this view, which attaches its
     * JS bridge to it, and the background is made transparent.
     */
    @SuppressWarnings("deprecation")
	private void configureSettings(Context context) {
    	
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setNeedInitialFocus(false);
        this.getSettings().setSavePassword(false);
        this.getSettings().setAllowFileAccess(false);
        
        this.getSettings().setDomStorageEnabled(true);
        
        String userAgent = this.getSettings().getUserAgentString();
        this.getSettings().setUserAgentString(userAgent + " -fnwebview"); 
        
        this.setWebViewClient(new FNWebViewClient(this));
        this.setBackgroundColor(Color.TRANSPARENT);
        
    }
    
}
