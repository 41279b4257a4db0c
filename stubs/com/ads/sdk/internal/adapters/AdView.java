/*
 * Stand-in for the ad SDK's display-ad presenter: while started it is found by the ad's id, so the
 * ad activity can report the ad shown (and its impression) and dismissed to the ad's listener.
 */
package com.ads.sdk.internal.adapters;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdView {

    private static final Map<String, AdView> started = new ConcurrentHashMap<>();

    private final String adId;
    private final BaseAd ad;
    private final AdListener listener;

    public AdView(Context context, String adId, BaseAd ad, AdListener listener) {
        this.adId = adId;
        this.ad = ad;
        this.listener = listener;
    }

    public static AdView get(String adId) {
        return adId == null ? null : started.get(adId);
    }

    public void start() {
        started.put(adId, this);
    }

    public void release() {
        started.remove(adId);
    }

    public void onShown() {
        if (listener != null) {
            listener.onAdShown(ad);
            listener.onAdImpression(ad);
        }
    }

    public void onDismissed() {
        release();
        if (listener != null) {
            listener.onAdDismissed(ad);
        }
    }
}
