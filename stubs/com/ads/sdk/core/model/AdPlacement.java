/*
 * Stand-in for the ad SDK's placement: its definition, feature config and the ads it holds.
 */
package com.ads.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

public class AdPlacement {

    private final AdDefinition definition;
    private final String featureConfig;
    private final List<AdEntry> ads = new ArrayList<>();

    public AdPlacement(AdDefinition definition, String featureConfig) {
        this.definition = definition;
        this.featureConfig = featureConfig;
    }

    public AdDefinition getDefinition() {
        return definition;
    }

    public String getFeatureConfig() {
        return featureConfig;
    }

    public void addAd(AdEntry ad) {
        ads.add(ad);
    }

    public List<AdEntry> getAds() {
        return ads;
    }
}
