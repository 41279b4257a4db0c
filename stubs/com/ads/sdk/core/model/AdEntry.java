/*
 * Stand-in for the ad SDK's ad entry of a placement: adapter id, ad data and trackers.
 */
package com.ads.sdk.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEntry {

    public final String adapter;
    public final JSONObject data;
    public final JSONArray trackers;

    public AdEntry(String adapter, JSONObject data, JSONArray trackers) {
        this.adapter = adapter;
        this.data = data;
        this.trackers = trackers;
    }
}
