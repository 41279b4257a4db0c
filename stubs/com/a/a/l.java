/*
 * Stand-in for Facebook Audience Network's NativeAd under its shortened name. There is no ad
 * service here: b() reports an error to the listener, unless a test handed an ad to offer() first.
 * Callbacks are posted to the main looper, as the SDK does. It touches no network.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;

public class l extends a_2 {
    private static final ArrayDeque<Object[]> offered = new ArrayDeque<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private d listener;
    private String title, cta;
    private Bitmap icon;
    private View registered;

    public l(Context context, String placementId) {
    }

    /** Test hook: the next load delivers this ad. */
    public static void offer(String title, String cta, Bitmap icon) {
        offered.add(new Object[] { title, cta, icon });
    }

    public void a(d listener) {
        this.listener = listener;
    }

    /** Loads: the listener hears a(ad) with an offered ad, otherwise a(ad, error). */
    public void b() {
        final Object[] ad = offered.poll();
        main.post(() -> {
            if (ad == null) {
                listener.a(this, new c());
                return;
            }
            title = (String) ad[0];
            cta = (String) ad[1];
            icon = (Bitmap) ad[2];
            listener.a(this);
        });
    }

    /** Unregisters the view registered by a(View). */
    public void q() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public String f() {
        return title;
    }

    public String g() {
        return cta;
    }

    public Bitmap d() {
        return icon;
    }

    public static void a(Bitmap icon, ImageView view) {
        view.setImageBitmap(icon);
    }

    /** Registers the view: a click on it reaches the listener's b(ad). */
    public void a(View view) {
        registered = view;
        view.setOnClickListener(v -> listener.b(this));
    }
}
