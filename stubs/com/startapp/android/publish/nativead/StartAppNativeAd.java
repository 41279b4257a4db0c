/*
 * Stand-in for StartApp's StartAppNativeAd. There is no ad service here: loadAd reports
 * onFailedToReceiveAd, unless a test handed ads to offer() first.
 * Callbacks are posted to the main looper, as the SDK does. It touches no network.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private static final ArrayDeque<NativeAdDetails> offered = new ArrayDeque<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /** Test hook: the next load delivers this ad. */
    public static void offer(NativeAdDetails ad) {
        offered.add(ad);
    }

    public void loadAd(NativeAdPreferences prefs, AdEventListener listener) {
        ads.clear();
        while (ads.size() < prefs.adsNumber && !offered.isEmpty()) {
            ads.add(offered.poll());
        }
        main.post(() -> {
            if (ads.isEmpty()) {
                listener.onFailedToReceiveAd(this);
            } else {
                listener.onReceiveAd(this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
