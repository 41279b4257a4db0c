/*
 * Stand-in for the ad SDK's display-ad markup: HTML, size in dp and string options, read from an
 * ad's data ("markup", "width", "height", "options") and carried to the ad activity as "markup".
 */
package com.ads.sdk.internal.adapters;

import android.content.Intent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdMarkup {

    private final String markup;
    private final int width;
    private final int height;
    private final Map<String, String> options = new HashMap<>();

    private AdMarkup(JSONObject data) {
        markup = data.optString("markup");
        width = data.optInt("width");
        height = data.optInt("height");
        JSONObject o = data.optJSONObject("options");
        if (o != null) {
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                options.put(k, o.optString(k));
            }
        }
    }

    public static AdMarkup fromJson(JSONObject data) {
        return new AdMarkup(data);
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void putInto(Intent intent) {
        intent.putExtra("markup", markup);
    }
}
