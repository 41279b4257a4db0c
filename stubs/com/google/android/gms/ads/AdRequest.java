/*
 * Stand-in for AdMob's AdRequest: the request a load sends; built by AdRequest.Builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
