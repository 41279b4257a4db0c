/*
 * Stand-in for AdMob's InterstitialAd. There is no ad service here, so loadAd never loads, unless
 * a test handed an ad to offer() first; the load completes on the main looper, as the SDK does.
 * show() puts a loaded ad's text in a full-screen dialog; closing it uses the ad up and calls the
 * listener's onAdClosed. It touches no network.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayDeque;

public final class InterstitialAd {
    private static final ArrayDeque<String> offered = new ArrayDeque<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private AdListener listener;
    private String loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Test hook: the next load delivers an ad with this text. */
    public static void offer(String text) {
        offered.add(text);
    }

    /** There is no ad server to ask by unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AdMob, no unit id is needed first, and the listener never hears whether a load
     * succeeded.
     */
    public void loadAd(AdRequest request) {
        final String ad = offered.poll();
        if (ad != null) {
            main.post(() -> loaded = ad);
        }
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        if (loaded == null) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText(loaded);
        loaded = null;
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
