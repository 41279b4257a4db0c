/*
 * Stand-in for the ad SDK's video view: a View that keeps its video source (URI or DASH manifest)
 * and whether play was asked for. It decodes no video.
 */
package com.a.a.b.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public class BaseVideoView extends View {

    private Uri videoUri;
    private String videoMpd;
    private boolean playing;

    public BaseVideoView(Context context) {
        super(context);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
    }

    public void setVideoMPD(String mpd) {
        videoMpd = mpd;
    }

    public void play() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
