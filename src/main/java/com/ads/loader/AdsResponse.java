/*
 * AdResponse tagged ADS; the ads themselves live in its placement.
 */
package com.ads.loader;

import com.ads.sdk.core.model.AdPlacement;

public class AdsResponse extends AdResponse {

    public AdsResponse(AdPlacement placement) {
        super(ResponseType.ADS, placement);
    }
}
