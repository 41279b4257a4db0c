/*
 * Stand-in for the ad SDK's video listener type (no callback of it is made here).
 */
package com.adsdk.ads;

public interface VideoListener {
}
