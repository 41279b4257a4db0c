/*
 * Stand-in for the ad SDK's ad type: the kinds of ad a network adapter can serve.
 */
package com.ads.loader;

public enum AdType {
    BANNER, INTERSTITIAL, NATIVE, INSTREAM, REWARDED_VIDEO
}
