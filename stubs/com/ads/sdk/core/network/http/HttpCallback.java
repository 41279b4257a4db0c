/*
 * Stand-in for the ad SDK's HTTP callback.
 */
package com.ads.sdk.core.network.http;

public interface HttpCallback {

    /** A 2xx answer. */
    void onResponse(HttpResponse response);

    /** A NetworkException for an HTTP error status, any other exception when the request failed. */
    void onError(Exception e);
}
