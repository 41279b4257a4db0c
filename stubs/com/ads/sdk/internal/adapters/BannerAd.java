/*
 * Stand-in for the ad SDK's banner ad base.
 */
package com.ads.sdk.internal.adapters;

public abstract class BannerAd extends BaseAd {
}
