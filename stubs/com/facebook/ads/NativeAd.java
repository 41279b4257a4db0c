/*
 * Stand-in for Facebook Audience Network's NativeAd. There is no ad service here: loadAd() reports
 * an error to the listener, unless a test handed an ad to offer() first.
 * Callbacks are posted to the main looper, as the SDK does. It touches no network.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;

public class NativeAd implements Ad {
    private static final ArrayDeque<Object[]> offered = new ArrayDeque<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String title, cta;
    private Bitmap icon;
    private View registered;

    public NativeAd(Context context, String placementId) {
    }

    /** Test hook: the next load delivers this ad. */
    public static void offer(String title, String cta, Bitmap icon) {
        offered.add(new Object[] { title, cta, icon });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: the listener hears onAdLoaded with an offered ad, otherwise onError. */
    public void loadAd() {
        final Object[] ad = offered.poll();
        main.post(() -> {
            if (ad == null) {
                listener.onError(this, new AdError());
                return;
            }
            title = (String) ad[0];
            cta = (String) ad[1];
            icon = (Bitmap) ad[2];
            listener.onAdLoaded(this);
        });
    }

    /** Unregisters the view registered by registerViewForInteraction. */
    public void unregisterView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return cta;
    }

    public Bitmap getAdIcon() {
        return icon;
    }

    /**
     * The SDK takes a NativeAd.Image here and downloads it; this stub only sets the given bitmap.
     */
    public static void downloadAndDisplayImage(Bitmap icon, ImageView view) {
        view.setImageBitmap(icon);
    }

    /** Registers the view: a click on it reaches the listener's onAdClicked. */
    public void registerViewForInteraction(View view) {
        registered = view;
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }
}
