/*
 * Stand-in for the ad SDK's video reporting session: bound to one view and report URI until
 * closed. It sends nothing (no network here).
 */
package com.browser.icons;

import android.content.Context;
import android.view.View;

public class ReportingSession {

    private boolean closed;

    public ReportingSession(Context context, AdRequestParams config, View view, String reportUri) {
    }

    public void close() {
        closed = true;
    }
}
