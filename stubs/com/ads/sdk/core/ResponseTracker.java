/*
 * Stand-in for the ad SDK's response tracker: keeps the feature config of the latest placement
 * in the app's preferences.
 */
package com.ads.sdk.core;

import android.content.Context;

public class ResponseTracker {

    private final Context context;

    public ResponseTracker(Context context) {
        this.context = context;
    }

    public void track(String featureConfig) {
        context.getSharedPreferences("ads_sdk", Context.MODE_PRIVATE).edit()
                .putString("feature_config", featureConfig).apply();
    }
}
