/*
 * Stand-in for the ad SDK's listener of an in-stream ad's life.
 */
package com.ads.sdk.listeners;

import android.view.View;

import com.ads.sdk.AdEvent;
import com.ads.sdk.internal.adapters.InstreamAd;

public interface AdEventListener2 {

    void onAdLoaded(InstreamAd ad);

    void onAdViewReady(InstreamAd ad, View view);

    void onAdFailed(InstreamAd ad, AdEvent event);

    void onAdAction(InstreamAd ad);

    void onAdShown(InstreamAd ad);

    void onAdDismissed(InstreamAd ad);
}
