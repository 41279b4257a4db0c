/*
 * Stand-in for the ad SDK's HTTP error: an error status with the response that carried it.
 */
package com.ads.sdk.core.network.http;

public class NetworkException extends Exception {

    private final HttpResponse response;

    public NetworkException(HttpResponse response) {
        super("HTTP " + response.getCode());
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
