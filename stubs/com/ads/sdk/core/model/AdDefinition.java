/*
 * Stand-in for the ad SDK's placement definition: how long to wait between loads and whether a
 * response may be served again from cache.
 */
package com.ads.sdk.core.model;

import org.json.JSONObject;

public class AdDefinition {

    private final long reloadInterval;
    private final boolean cacheable;

    private AdDefinition(long reloadInterval, boolean cacheable) {
        this.reloadInterval = reloadInterval;
        this.cacheable = cacheable;
    }

    /** Reads "reload_interval" (seconds, default 0) and "cacheable" (default false). */
    public static AdDefinition fromJson(JSONObject json) {
        return new AdDefinition(json.optLong("reload_interval"), json.optBoolean("cacheable"));
    }

    public long getReloadInterval() {
        return reloadInterval;
    }

    public boolean isResponseCacheable() {
        return cacheable;
    }
}
