/*
 * Stand-in for the ad SDK's fallback ad activity: the same plain activity as InterstitialActivity.
 */
package com.ads.sdk;

public class FallbackActivity extends InterstitialActivity {
}
