/*
 * Stand-in for uCrop's UCrop builder (com.yalantis:ucrop, not served by any registry here): it
 * gathers the crop request into extras and starts UCropActivity for result 69.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    /**
     * Keys here start with "ucrop."; uCrop prefixes its keys with its package name, so these
     * extras do not match the library's.
     */
    static final String EXTRA_INPUT = "ucrop.InputUri";
    static final String EXTRA_OUTPUT = "ucrop.OutputUri";
    static final String EXTRA_ERROR = "ucrop.Error";
    static final String EXTRA_RATIO_X = "ucrop.AspectRatioX";
    static final String EXTRA_RATIO_Y = "ucrop.AspectRatioY";
    static final String EXTRA_MAX_X = "ucrop.MaxSizeX";
    static final String EXTRA_MAX_Y = "ucrop.MaxSizeY";
    static final String EXTRA_FORMAT = "ucrop.CompressionFormat";
    static final String EXTRA_QUALITY = "ucrop.CompressionQuality";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_RATIO_X, x);
        extras.putFloat(EXTRA_RATIO_Y, y);
        return this;
    }

    /** A ratio of 0:0 means the source image's own ratio. */
    public UCrop useSourceImageAspectRatio() {
        return withAspectRatio(0, 0);
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_X, width);
        extras.putInt(EXTRA_MAX_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.extras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle extras = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putString(EXTRA_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            extras.putInt(EXTRA_QUALITY, quality);
        }

        /** Whether the crop screen hides its bottom controls, kept as a plain extra. */
        public void setHideBottomControls(boolean hide) {
            extras.putBoolean("ucrop.HideBottomControls", hide);
        }

        /** Whether the crop frame can be resized freely, kept as a plain extra. */
        public void setFreeStyleCropEnabled(boolean enabled) {
            extras.putBoolean("ucrop.FreeStyleCrop", enabled);
        }
    }
}
