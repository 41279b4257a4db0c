/*
 * Stand-in for the ad SDK's marker of what an ad activity shows for a native ad.
 */
package com.a.a.b.video;

public interface AdActivityHolder {
}
