/*
 * Stand-in for StartApp's NativeAdDetails: one native ad's title and image; impressions and clicks
 * sent for it are counted here (there is no server to report them to).
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {
    private final String title;
    private final Bitmap image;
    public int impressions, clicks;

    public NativeAdDetails(String title, Bitmap image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    public void sendImpression(Context context) {
        impressions++;
    }

    public void sendClick(Context context) {
        clicks++;
    }
}
