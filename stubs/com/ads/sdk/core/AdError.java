/*
 * Stand-in for the ad SDK's error kinds, each with the code a server error carries.
 */
package com.ads.sdk.core;

public enum AdError {
    ERROR_MESSAGE(1), UNKNOWN_RESPONSE(2), PARSER_FAILURE(3), NETWORK_ERROR(4),
    LOAD_TOO_FREQUENTLY(5), AD_REQUEST_FAILED(6);

    private final int code;

    AdError(int code) {
        this.code = code;
    }

    /** The error with this code, or fallback when none has it. */
    public static AdError fromCode(int code, AdError fallback) {
        for (AdError e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return fallback;
    }

    public AdException toException(String message) {
        return new AdException(this, message);
    }
}
