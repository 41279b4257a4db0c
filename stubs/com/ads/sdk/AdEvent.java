/*
 * Stand-in for the ad SDK's failure events.
 */
package com.ads.sdk;

public enum AdEvent {
    /** show() before the ad loaded. */
    NOT_READY,
    /** The ad does not fit the screen. */
    INCOMPATIBLE,
    /** No ad service answered with an ad. */
    NO_FILL
}
