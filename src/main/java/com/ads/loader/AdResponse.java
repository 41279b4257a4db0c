/*
 * Base result of parsing an ad server reply: a type tag that callers switch on before downcasting,
 * plus a placement that may be null.
 */
package com.ads.loader;

import com.ads.sdk.core.model.AdPlacement;

public class AdResponse {

    public enum ResponseType {
        UNKNOWN,
        ERROR,
        ADS
    }

    private ResponseType type;
    private AdPlacement placement;

    public AdResponse(ResponseType type, AdPlacement placement) {
        this.type = type;
        this.placement = placement;
    }

    public ResponseType getType() {
        return type;
    }

    public AdPlacement getPlacement() {
        return placement;
    }
}
