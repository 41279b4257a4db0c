/*
 * Stand-in for Facebook Audience Network's AdListener: told when an ad is loaded, is clicked, or
 * fails to load.
 */
package com.facebook.ads;

/**
 * Unlike the SDK's listener, there is no onLoggingImpression callback here.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError error);
}
