/*
 * Callback receiving the window visibility value forwarded by WindowVisibilityView.
 */
package com.a.a.b.video;

public interface VisibilityListener {

    void onVisibilityChanged(int visibility);
}
