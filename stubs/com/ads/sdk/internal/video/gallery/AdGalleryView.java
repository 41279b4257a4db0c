/*
 * Stand-in for the ad SDK's gallery view: a horizontal row that holds the gallery items and knows
 * the spacing between them (pixels).
 */
package com.ads.sdk.internal.video.gallery;

import android.content.Context;
import android.widget.LinearLayout;

public class AdGalleryView extends LinearLayout {

    private final int childSpacing;

    public AdGalleryView(Context context, int childSpacing) {
        super(context);
        this.childSpacing = childSpacing;
    }

    public int getChildSpacing() {
        return childSpacing;
    }
}
