/*
 * Stand-in for StartApp's NativeAdPreferences: how many native ads a load asks for. Images are
 * handed over as given, so the bitmap settings change nothing here.
 */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    int adsNumber = 1;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean auto) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}
