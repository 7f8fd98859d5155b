package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the SDK that runs inside the one Activity the SDK declares (SdkActivity). A subclass has
 * a constructor taking that Activity; openSdkActivity starts SdkActivity, which builds the page named
 * in the intent and hands it its lifecycle calls.
 */
public class BaseActivity {

    /** Intent extra naming the page; a short name from PAGES or a full class name. */
    public static final String EXTRA_PAGE = "welvaren_sdk_page";

    static final Map<String, String> PAGES = new HashMap<String, String>();

    static {
        PAGES.put("HFWebViewActivity", "com.welvaren.sdk.base.hfgame.HFWebViewActivity");
    }

    private final Activity activity;

    public BaseActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public static void openSdkActivity(Activity activity, Intent intent, String page) {
        intent.setClass(activity, SdkActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        activity.startActivity(intent);
    }

    static BaseActivity createPage(Activity host, String page) throws Exception {
        String className = PAGES.containsKey(page) ? PAGES.get(page) : page;
        return (BaseActivity) Class.forName(className).getConstructor(Activity.class).newInstance(host);
    }

    public void onCreate(Bundle savedInstanceState) {
    }
}
