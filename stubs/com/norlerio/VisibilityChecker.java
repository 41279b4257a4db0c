/*
 * Stand-in for the viewability library: check measures how much of a view really shows on
 * screen; between start and stop a checker re-measures its view before each draw and on scroll.
 */
package com.norlerio;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class VisibilityChecker implements ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnScrollChangedListener {

    public static class Result {
        public final float ratio;
        private final boolean visible;

        Result(float ratio, boolean visible) {
            this.ratio = ratio;
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    private final View view;
    private final int percent;
    private ViewTreeObserver observer;
    private ViewabilityInfo info;

    public VisibilityChecker(View view, int percent) {
        this.view = view;
        this.percent = percent;
    }

    /** The share of the view's area visible on screen; visible when it reaches percent. */
    public static Result check(View view, int percent) {
        Rect r = new Rect();
        float area = (float) view.getWidth() * view.getHeight();
        float ratio = view.isAttachedToWindow() && view.isShown() && area > 0 && view.getGlobalVisibleRect(r)
                ? r.width() * r.height() / area : 0;
        return new Result(ratio, ratio > 0 && ratio * 100 >= percent);
    }

    public void start() {
        if (observer == null) {
            observer = view.getViewTreeObserver();
            observer.addOnPreDrawListener(this);
            observer.addOnScrollChangedListener(this);
        }
        measure();
    }

    public void stop() {
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
            observer.removeOnScrollChangedListener(this);
        }
        observer = null;
        info = null;
    }

    /** The latest measurement; null while stopped. */
    public ViewabilityInfo getInfo() {
        return info;
    }

    private void measure() {
        Result r = check(view, percent);
        info = new ViewabilityInfo(!view.isShown() ? ViewabilityState.NOT_SHOWN
                : r.isVisible() ? ViewabilityState.IS_VIEWABLE : ViewabilityState.NOT_VIEWABLE, r.ratio);
    }

    @Override
    public boolean onPreDraw() {
        measure();
        return true;
    }

    @Override
    public void onScrollChanged() {
        measure();
    }
}
