/*
 * Keeps one lazily created Google Mobile Ads interstitial for the whole app and keeps it loaded.
 * preload builds it once from a context and requests an ad, and the close listener asks for the
 * next ad. showAd displays the ad only when one is loaded, and release drops the reference so the
 * next preload builds a new ad object.
 */
package com.elterio.actmemo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;

    private InterstitialAd interstitialAd;

    public static InterstitialAdManager getInstance() {
        if (null == instance) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void preload(Context context) {
        // Building only when null keeps one ad object and one close listener across repeated
        // preload calls.
        if (null == interstitialAd) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.admob_inter_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requesting again after each close means a fresh ad starts loading before the
                    // next showAd call.
                    requestAd();
                }
            });
        }

        // Skipping the request when an ad is already loaded keeps that ready ad in place.
        if (!interstitialAd.isLoaded()) {
            requestAd();
        }
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void showAd() {
        // Calling showAd before preload, or before loading finishes, does nothing.
        if (null != interstitialAd && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void release() {
        if (null != interstitialAd) {
            interstitialAd = null;
        }
    }
}
