/*
 * Stand-in for the ad SDK's rewarded video ad base.
 */
package com.ads.sdk.internal.adapters;

public abstract class RewardedVideoAd extends BaseAd {
}
