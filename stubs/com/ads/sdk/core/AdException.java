/*
 * Stand-in for the ad SDK's exception: a message with its AdError.
 */
package com.ads.sdk.core;

public class AdException extends Exception {

    private final AdError error;

    public AdException(AdError error, String message) {
        super(message);
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
