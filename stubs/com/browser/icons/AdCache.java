/*
 * Stand-in for the ad SDK's load cache: per request, its reload interval, when its last load
 * finished, and the body kept to answer repeats inside the interval.
 */
package com.browser.icons;

import android.os.SystemClock;

import com.ads.sdk.core.model.AdRequestInfo;

import java.util.Map;
import java.util.WeakHashMap;

public class AdCache {

    private static class Entry {
        long intervalMs;
        long lastLoad = -1;
        String body;
    }

    private static final Map<AdRequestInfo, Entry> entries = new WeakHashMap<>();

    private static Entry entry(AdRequestInfo request) {
        Entry e = entries.get(request);
        if (e == null) {
            e = new Entry();
            entries.put(request, e);
        }
        return e;
    }

    public static synchronized void setReloadInterval(long seconds, AdRequestInfo request) {
        entry(request).intervalMs = seconds * 1000;
    }

    public static synchronized void onRequestFinished(AdRequestInfo request) {
        entry(request).lastLoad = SystemClock.elapsedRealtime();
    }

    public static synchronized void storeResponse(String body, AdRequestInfo request) {
        entry(request).body = body;
    }

    /** True inside the reload interval after a finished load. */
    public static synchronized boolean isLoadThrottled(AdRequestInfo request) {
        Entry e = entry(request);
        return e.lastLoad >= 0 && SystemClock.elapsedRealtime() - e.lastLoad < e.intervalMs;
    }

    public static synchronized String getCachedResponse(AdRequestInfo request) {
        return entry(request).body;
    }
}
