/*
 * An ad video view that only starts playback when a visibility check passes, and that ties
 * visibility tracking and impression tracking to whether the view is attached and visible. Attach
 * and detach flip the isShown flag, start or stop the impression tracker, and then re-run
 * updateTracking. A visibility change also re-runs updateTracking, which starts or stops the
 * visibility checker. setVideoReportURI creates the reporting session that setVideoURI and
 * setVideoMPD assert exists, so it is expected to be called before them.
 */
package com.a.a.b.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.adsdk.ads.MediaView;
import com.adsdk.ads.VideoListener;
import com.ads.sdk.internal.adapters.ImpressionTracker;
import com.browser.icons.AdRequestParams;
import com.browser.icons.ReportingSession;
import com.adsdk.ads.internal.video.view.image.ImageLoader;
import com.norlerio.VisibilityChecker;

public class AdVideoView extends BaseVideoView {

    private AdRequestParams reportConfig;
    private Uri mVideoUri;
    private String mVideoMpd;
    private VideoListener listener;
    private String uniqueId;
    private MediaView mediaView;
    private ReportingSession session;
    private ImageLoader imageLoader;
    private String reportUrl;
    private VisibilityChecker visibilityChecker;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow, and combined with
     * getVisibility in updateTracking.
     */
    private boolean isShown;
    private ImpressionTracker impressionTracker;

    @Override
    public void play() {
        // If the check with threshold 50 does not report visible, the call is dropped and nothing
        // plays.
        if (VisibilityChecker.check(this, 50).isVisible()) {
            super.play();
        }
    }

    public VideoListener getListener() {
        return this.listener;
    }

    public MediaView getMediaView() {
        return this.mediaView;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before updateTracking so that the attached state is already true when it is read.
        isShown = true;
        impressionTracker.start();
        updateTracking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShown = false;
        impressionTracker.stop();
        updateTracking();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        updateTracking();
        super.onVisibilityChanged(changedView, visibility);
    }

    // Visibility is tracked only while the view is visible and attached.
    private void updateTracking() {
        // The local shadows the field and also requires VISIBLE, so a view that is attached but
        // GONE or INVISIBLE stops the checker.
        boolean isShown = getVisibility() == VISIBLE && this.isShown;
        if (isShown) {
            visibilityChecker.start();
        } else {
            visibilityChecker.stop();
        }
    }

    public void setImage(String url) {
        imageLoader.setImage(url);
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoMPD(String mpd) {
        assert session != null;
        this.mVideoMpd = mpd;
        super.setVideoMPD(mpd);
    }

    public void setVideoReportURI(String uri) {
        // Closing the previous session first keeps only one session open when the report URI is
        // replaced.
        if (this.session != null) {
            session.close();
        }

        this.session = new ReportingSession(getContext(), reportConfig, this, uri);
        this.reportUrl = uri;
    }

    @Override
    public void setVideoURI(Uri uri) {
        assert session != null;
        this.mVideoUri = uri;
        super.setVideoURI(uri);
    }

    protected AdVideoView(Context context) {
        super(context);
        // The trackers and loader are built in the constructor, so the attach and detach callbacks
        // can use them without null checks.
        visibilityChecker = new VisibilityChecker(this, 50);
        impressionTracker = new ImpressionTracker(this);
        imageLoader = new ImageLoader(this);
    }
}
