/*
 * Stand-in for the ad SDK's in-stream ad base.
 */
package com.ads.sdk.internal.adapters;

public abstract class InstreamAd extends BaseAd {
}
