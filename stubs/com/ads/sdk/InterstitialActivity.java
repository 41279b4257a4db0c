/*
 * Stand-in for the ad SDK's full-screen ad activity: takes the requested orientation, shows a
 * DISPLAY ad's markup in a WebView and tells the ad's AdView when it is shown and dismissed.
 */
package com.ads.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.ads.sdk.internal.adapters.AdView;

public class InterstitialActivity extends Activity {

    public enum ActivityViewType { NATIVE, DISPLAY }

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("predefinedOrientationKey",
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        String markup = getIntent().getStringExtra("markup");
        if (getIntent().getSerializableExtra("viewType") != ActivityViewType.DISPLAY || markup == null) {
            finish();
            return;
        }
        WebView web = new WebView(this);
        web.loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
        setContentView(web);
        adView = AdView.get(getIntent().getStringExtra("uniqueId"));
        if (adView != null) {
            adView.onShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onDismissed();
        }
    }
}
