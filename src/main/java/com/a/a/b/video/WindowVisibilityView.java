/*
 * A view whose only job is to forward window visibility changes to the listener given at
 * construction.
 */
package com.a.a.b.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class WindowVisibilityView extends View {

    private VisibilityListener visibilityListener;

    public WindowVisibilityView(Context context, VisibilityListener listener) {
        super(context);
        visibilityListener = listener;
        // The 0 by 0 layout params keep it from taking space while it still gets window callbacks.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // A null listener is allowed, and changes are then dropped.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }
}
