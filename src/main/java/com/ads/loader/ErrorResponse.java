/*
 * AdResponse tagged ERROR that carries the server's message and numeric code; the placement is
 * null when no placement could be parsed.
 */
package com.ads.loader;

import com.ads.sdk.core.model.AdPlacement;

public class ErrorResponse extends AdResponse {

    private final String message;
    private final int code;

    public ErrorResponse(String message, int code, AdPlacement placement) {
        super(ResponseType.ERROR, placement);
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
