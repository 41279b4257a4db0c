/*
 * Stand-in for the ad SDK's listener of an ad adapter's life.
 */
package com.ads.sdk.internal.adapters;

import com.ads.sdk.AdEvent;

public interface AdListener {

    void onAdLoaded(BaseAd ad);

    void onAdFailed(BaseAd ad, AdEvent event);

    void onAdAction(BaseAd ad, String url, boolean openedByUser);

    void onAdShown(BaseAd ad);

    void onAdImpression(BaseAd ad);

    void onAdDismissed(BaseAd ad);
}
