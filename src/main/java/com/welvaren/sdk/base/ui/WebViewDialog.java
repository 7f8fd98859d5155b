/*
 * The constructor builds the whole view tree at once: a vertical white root, a grey bar holding a
 * stretching title and a close mark, and a WebView below it. Nothing loads until show(key, title)
 * sets the title, loads the stored URL and shows the dialog. The static show does both steps in
 * one call and passes the title as the log key too. Closing the dialog through the close mark
 * fires the listener given to the constructor.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.util.Logger;

/**
 * Full-screen dialog with a title bar (title and close button) over a WebView that opens the
 * given URL. Links stay inside the dialog. The listener, if any, hears the dismissal.
 */
public class WebViewDialog extends Dialog {
	/**
	 * Fixed at construction, so every show(key, title) call reloads the same address.
	 */
	private final String url;
	private TextView titleView;
	WebView webView;

	public WebViewDialog(Context context, String url, DialogInterface.OnDismissListener listener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.url = url;
		if (listener != null) {
			setOnDismissListener(listener);
		}
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildLayout(context));
	}

	private View buildLayout(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFFF2F2F2);
		// Converted with this context's density, for example 10 dp becomes 25 px at density 2.5.
		int pad = DensityUtil.dpToPx(context, 10);
		bar.setPadding(pad, pad, pad, pad);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleView.setTextColor(Color.BLACK);
		// Width 0 with weight 1 gives the title all the space the close mark leaves, which keeps
		// the close mark at the right edge.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView close = new TextView(context);
		close.setText("\u2715");
		close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		close.setTextColor(Color.DKGRAY);
		close.setPadding(pad, 0, 0, 0);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bar.addView(close);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Without a client set, a clicked link would be handed to another app instead of loading
		// here.
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 lets the page fill whatever height the bar leaves.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	/** Sets the title, loads the URL and shows the dialog; key names the page in the log. */
	public void show(String key, String title) {
		Logger.log("WebViewDialog", key + ": " + url);
		// The title and URL are set before show(), so the dialog never appears with an empty bar.
		titleView.setText(title);
		webView.loadUrl(url);
		show();
	}

	public static WebViewDialog show(Context context, String url, String title, DialogInterface.OnDismissListener listener) {
		WebViewDialog dialog = new WebViewDialog(context, url, listener);
		// The title also serves as the log key.
		dialog.show(title, title);
		return dialog;
	}
}
