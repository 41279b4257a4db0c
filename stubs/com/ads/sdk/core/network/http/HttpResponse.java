/*
 * Stand-in for the ad SDK's HTTP response: status code and body text.
 */
package com.ads.sdk.core.network.http;

public class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
