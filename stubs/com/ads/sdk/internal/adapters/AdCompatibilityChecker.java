/*
 * Stand-in for the ad SDK's native interstitial holder: it asks an ad service for a native ad that
 * fits. There is no ad service here, so start reports NO_FILL and no orientation is known.
 */
package com.ads.sdk.internal.adapters;

import android.content.Context;

import com.a.a.b.video.AdActivityHolder;
import com.ads.sdk.AdEvent;
import com.ads.sdk.listeners.AdEventListener2;
import com.browser.icons.AdRequestParams;

import java.util.Map;

public class AdCompatibilityChecker implements AdActivityHolder {

    public void start(Context context, AdEventListener2 listener, Map<String, Object> adData, AdRequestParams query) {
        listener.onAdFailed(null, AdEvent.NO_FILL);
    }

    public InterstitialAdView.Orientation getOrientation() {
        return InterstitialAdView.Orientation.UNSPECIFIED;
    }
}
