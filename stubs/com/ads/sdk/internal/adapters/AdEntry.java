/*
 * Stand-in for the ad SDK's adapter registry that AdFactory reads: one entry per network and ad
 * type, naming its adapter class by reference or by name. The AdMob banner adapter is not part of
 * this build, so AdFactory drops its entry.
 */
package com.ads.sdk.internal.adapters;

import com.ads.loader.AdType;

import java.util.Arrays;
import java.util.List;

public class AdEntry {

    public final AdType type;
    public final Class adClass;
    public final String className;
    public final AdNetwork network;

    private AdEntry(AdNetwork network, AdType type, Class adClass, String className) {
        this.network = network;
        this.type = type;
        this.adClass = adClass;
        this.className = className;
    }

    public static List<AdEntry> getEntries() {
        return Arrays.asList(
                new AdEntry(AdNetwork.AN, AdType.INTERSTITIAL, InterstitialAdView.class, null),
                new AdEntry(AdNetwork.ADMOB, AdType.BANNER, null, "com.ads.sdk.internal.adapters.AdMobBannerAd"));
    }
}
