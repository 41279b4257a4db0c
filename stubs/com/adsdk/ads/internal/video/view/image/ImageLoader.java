/*
 * Stand-in for the ad SDK's video poster loader: loads an image URL as its view's background.
 */
package com.adsdk.ads.internal.video.view.image;

import android.view.View;

public class ImageLoader extends com.browser.icons.ImageLoader {

    public ImageLoader(View view) {
        super(view);
    }

    public void setImage(String url) {
        load(url);
    }
}
