/*
 * Runs under Robolectric against an activity whose content is a FrameLayout box. The first test
 * reads the video view's private visibility checker and impression tracker by reflection. It
 * checks that play starts only once at least half the view is inside the box, that tracking
 * follows attachment, and that the visibility info is null while the view is invisible or
 * detached. The other tests check that a square image takes the side of whichever spec is exact,
 * and that a window-visibility view passes each window visibility change to its callback.
 */
package com.a.a.b.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.ads.sdk.internal.adapters.ImpressionTracker;
import com.norlerio.ViewabilityInfo;
import com.norlerio.VisibilityChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout box = new FrameLayout(activity);

    private void idle() {
        // Runs the main looper's pending tasks so that work posted by the views takes effect
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoPlaysOnlyWhenHalfVisibleAndTracksWhileAttachedAndVisible() {
        activity.setContentView(box, new FrameLayout.LayoutParams(100, 100));
        AdVideoView video = new AdVideoView(activity);
        VisibilityChecker checker = ReflectionHelpers.getField(video, "visibilityChecker");
        ImpressionTracker tracker = ReflectionHelpers.getField(video, "impressionTracker");
        video.play();
        // Before the view is attached, play does not start it.
        assertFalse(video.isPlaying());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        // A 100 px view shifted 60 px right in a 100 px box has 40 px, 0.4 of its width, inside.
        lp.leftMargin = 60; // 40% inside the box
        box.addView(video, lp);
        idle();
        assertTrue(tracker.isTracking());
        ViewabilityInfo info = checker.getInfo();
        assertFalse(info.isViewable());
        assertEquals(0.4f, info.getRatio(), 0.01f);
        video.play();
        assertFalse(video.isPlaying());
        // At a 50 px margin exactly half is inside, which counts as viewable, so play now starts.
        lp.leftMargin = 50;
        video.requestLayout();
        idle();
        assertTrue(checker.getInfo().isViewable());
        video.play();
        assertTrue(video.isPlaying());
        video.setVisibility(View.INVISIBLE);
        assertNull(checker.getInfo());
        video.setVisibility(View.VISIBLE);
        assertTrue(checker.getInfo().isViewable());
        box.removeView(video);
        assertNull(checker.getInfo());
        assertFalse(tracker.isTracking());
    }

    @Test
    public void squareImageTakesItsExactSide() {
        SquareImageView image = new SquareImageView(activity);
        int exact = MeasureSpec.EXACTLY, atMost = MeasureSpec.AT_MOST;
        int[][] specs = {{60, exact, 30, exact}, {50, exact, 100, atMost}, {100, atMost, 40, exact}};
        for (int[] s : specs) {
            image.measure(MeasureSpec.makeMeasureSpec(s[0], s[1]), MeasureSpec.makeMeasureSpec(s[2], s[3]));
            // With an exact width the side is that width, 60 for 60 by 30; otherwise it is the
            // exact height, 40 for at most 100 by 40.
            int side = s[1] == exact ? s[0] : s[2];
            assertEquals(Arrays.asList(side, side), Arrays.asList(image.getMeasuredWidth(), image.getMeasuredHeight()));
        }
    }

    @Test
    public void windowVisibilityViewReportsItsWindow() {
        List<Integer> seen = new ArrayList<>();
        WindowVisibilityView view = new WindowVisibilityView(activity, seen::add);
        // The view is created with zero width.
        assertEquals(0, view.getLayoutParams().width);
        activity.setContentView(box);
        box.addView(view);
        // A second view with a null callback gets the same dispatches and must not fail.
        box.addView(new WindowVisibilityView(activity, null));
        View window = activity.getWindow().getDecorView();
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        window.dispatchWindowVisibilityChanged(View.GONE);
        // Only the first view's callback records, one entry per dispatch, in order.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), seen);
    }
}
