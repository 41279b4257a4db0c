/*
 * Stand-in for the ad SDK's base of every ad adapter.
 */
package com.ads.sdk.internal.adapters;

public abstract class BaseAd {

    /** Frees what the ad holds. */
    public abstract void release();
}
