/*
 * Stand-in for AdMob's AdListener: onAdClosed is called when a shown interstitial is closed.
 */
package com.google.android.gms.ads;

/**
 * AdMob's listener also has load, open and click callbacks; only onAdClosed exists here.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
