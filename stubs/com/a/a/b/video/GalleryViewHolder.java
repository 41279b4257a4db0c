/*
 * Stand-in for the ad SDK's gallery holder: its item view is the image.
 */
package com.a.a.b.video;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;

    public GalleryViewHolder(ImageView image) {
        super(image);
        this.image = image;
    }
}
