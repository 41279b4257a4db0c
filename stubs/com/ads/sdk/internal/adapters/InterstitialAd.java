/*
 * Stand-in for the ad SDK's full-screen ad base: load, then show.
 */
package com.ads.sdk.internal.adapters;

import android.content.Context;

import com.browser.icons.AdRequestParams;

import java.util.Map;

public abstract class InterstitialAd extends BaseAd {

    public abstract void load(Context context, AdListener listener, Map<String, Object> adData, AdRequestParams query);

    /** Shows a loaded ad; false when it cannot. */
    public abstract boolean show();
}
