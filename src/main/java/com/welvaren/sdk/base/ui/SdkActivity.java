package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welvaren.sdk.util.Logger;

/**
 * The Activity the SDK declares for its own pages (see BaseActivity). A game's manifest declares
 * it as: activity android:name="com.welvaren.sdk.base.ui.SdkActivity"
 * android:configChanges="orientation|screenSize|keyboardHidden".
 */
public class SdkActivity extends Activity {

    private BaseActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(BaseActivity.EXTRA_PAGE);
        try {
            page = BaseActivity.createPage(this, name);
        } catch (Exception e) {
            Logger.log("no sdk page " + name + ": " + e);
            finish();
            return;
        }
        page.onCreate(savedInstanceState);
    }
}
