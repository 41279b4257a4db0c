/*
 * Stand-in for the ad SDK's image load callback.
 */
package com.browser.icons;

public interface ImageLoadCallback {

    /** The image is decoded and shown. */
    void onLoaded();
}
