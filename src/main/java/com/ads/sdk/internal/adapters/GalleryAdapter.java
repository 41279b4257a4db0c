/*
 * Supplies image cells for an ad gallery RecyclerView. On each bind the cell's margins, padding
 * and background are reset, the item binds itself to the view, and the item's image, if any, is
 * loaded from its URL and dimmed once loaded.
 */
package com.ads.sdk.internal.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.sdk.AdItem;
import com.browser.icons.ImageLoadCallback;
import com.browser.icons.ImageLoader;
import com.a.a.b.video.GalleryViewHolder;
import com.a.a.b.video.SquareImageView;
import com.ads.sdk.internal.video.gallery.AdGalleryView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {


    /**
     * Black at alpha 51 of 255, about 20 percent opacity, set behind an image once it has loaded.
     */
    private static final int dimColor = Color.argb(51, 0, 0, 0);

    private final List<AdItem> items;

    private final int padding;
    private final int spacing;

    public GalleryAdapter(AdGalleryView galleryView, List<AdItem> items) {
        Resources r = galleryView.getContext().getResources();
        final float scaleDensity = r.getDisplayMetrics().density;

        this.items = items;
        // One density-independent pixel in pixels, for example 2 on a density 2.0 screen.
        this.padding = Math.round(1 * scaleDensity);
        this.spacing = galleryView.getChildSpacing();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((GalleryViewHolder) holder, position);
    }


    public void bindItem (final GalleryViewHolder holder, final int position) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The first cell gets double spacing on its left and the last gets double on its right:
        // with spacing 8, position 0 gets margins 16 and 8, the last gets 8 and 16, and a single
        // item gets 16 on both sides.
        lp.setMargins(position == 0 ? spacing * 2 : spacing, 0, position >= items.size() - 1 ? spacing * 2 : spacing, 0);

        // Holders are recycled, so the previous item's background and image are cleared before the
        // new item is drawn.
        holder.image.setBackgroundColor(Color.TRANSPARENT);
        holder.image.setImageDrawable(null);
        holder.image.setLayoutParams(lp);
        holder.image.setPadding(padding, padding, padding, padding);

        AdItem ai = items.get(position);
        ai.bindTo(holder.image);

        AdItem.AdItemImage adImage = ai.getImage();
        if (adImage != null) {
            ImageLoader il = new ImageLoader(holder.image);
            il.setCallback(new ImageLoadCallback() {
                @Override
                public void onLoaded() {
                    holder.image.setBackgroundColor(dimColor);
                }
            });
            il.load(adImage.getUrl());
        }

    }

    public GalleryViewHolder createImageHolder(ViewGroup parent, int type) {
        SquareImageView image = new SquareImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new GalleryViewHolder(image);
    }

}
