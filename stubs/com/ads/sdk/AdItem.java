/*
 * Stand-in for the ad SDK's gallery item: a title and an image URL; bindTo labels a view with it.
 */
package com.ads.sdk;

import android.view.View;

public class AdItem {

    public static class AdItemImage {
        private final String url;

        public AdItemImage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final AdItemImage image;

    public AdItem(String title, String imageUrl) {
        this.title = title;
        this.image = imageUrl == null ? null : new AdItemImage(imageUrl);
    }

    public AdItemImage getImage() {
        return image;
    }

    public void bindTo(View view) {
        view.setTag(this);
        view.setContentDescription(title);
    }
}
