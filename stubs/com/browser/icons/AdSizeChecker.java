/*
 * Stand-in for the ad SDK's size check: an ad is incompatible when its width and height (dp)
 * do not fit the screen, either way round.
 */
package com.browser.icons;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ads.sdk.internal.adapters.AdMarkup;

public class AdSizeChecker {

    public static boolean isIncompatible(Context context, AdMarkup markup) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float w = dm.widthPixels / dm.density, h = dm.heightPixels / dm.density;
        int aw = markup.getWidth(), ah = markup.getHeight();
        return Math.max(aw, ah) > Math.max(w, h) || Math.min(aw, ah) > Math.min(w, h);
    }
}
