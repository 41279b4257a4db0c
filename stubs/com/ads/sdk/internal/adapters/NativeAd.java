/*
 * Stand-in for the ad SDK's native ad base.
 */
package com.ads.sdk.internal.adapters;

public abstract class NativeAd extends BaseAd {
}
