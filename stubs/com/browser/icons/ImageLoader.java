/*
 * Stand-in for the ad SDK's image loader: fetches a URL off the main thread, decodes it and shows
 * it on the main thread (an ImageView's image, any other view's background), then calls back.
 * Nothing is shown and no callback runs when fetching or decoding fails, or when the view has been
 * tagged with another item since the load began (a recycled view bound again).
 */
package com.browser.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory());

    private final View view;
    private ImageLoadCallback callback;

    public ImageLoader(View view) {
        this.view = view;
    }

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public void load(final String url) {
        final Object tag = view.getTag();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return;
                }
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getTag() == tag) {
                                show(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private void show(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
