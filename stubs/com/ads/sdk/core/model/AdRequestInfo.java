/*
 * Stand-in for the ad SDK's request: requestSettings is the ad server's URL, headers go with it.
 */
package com.ads.sdk.core.model;

import java.util.Map;

public class AdRequestInfo {

    public final String requestSettings;
    private final Map<String, String> headers;

    public AdRequestInfo(String requestSettings, Map<String, String> headers) {
        this.requestSettings = requestSettings;
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
