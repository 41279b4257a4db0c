/*
 * Stand-in for the ad SDK's media container view.
 */
package com.adsdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
