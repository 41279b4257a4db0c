/*
 * Stand-in for the ad SDK's impression tracker: tracks a view's impression between start and stop.
 */
package com.ads.sdk.internal.adapters;

import android.view.View;

public class ImpressionTracker {

    private boolean tracking;

    public ImpressionTracker(View view) {
    }

    public void start() {
        tracking = true;
    }

    public void stop() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }
}
