/*
 * Turns a reply string into an AdResponse. A "type" of "ads" yields an AdsResponse, "error" yields
 * an ErrorResponse, and any other type with a top-level "error" object yields an ErrorResponse
 * without a placement. Everything else, including null or empty text, yields UNKNOWN. getInstance
 * hands out one shared parser that keeps no state between calls.
 */
package com.ads.loader;

import android.text.TextUtils;

import com.ads.sdk.core.model.AdDefinition;
import com.ads.sdk.core.model.AdEntry;
import com.ads.sdk.core.model.AdPlacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {

    private static AdResponseParser instance = new AdResponseParser();

    public static synchronized AdResponseParser getInstance() {
        return instance;
    }

    /**
     * Only the first element of "placements" is read. A missing placements array or definition
     * throws JSONException to the caller, while a missing "ads" array gives a placement with no
     * ads. Entry fields are optional: a missing adapter becomes "", and missing data or trackers
     * become null.
     */
    private AdsResponse parseAds(JSONObject json) throws JSONException {
        JSONObject placementJson = json.getJSONArray("placements").getJSONObject(0);
        AdDefinition definition = AdDefinition.fromJson(placementJson.getJSONObject("definition"));
        String config = placementJson.optString("feature_config");
        AdPlacement placement = new AdPlacement(definition, config);
        if (placementJson.has("ads")) {
            JSONArray adsArray = placementJson.getJSONArray("ads");
            for (int i = 0; i < adsArray.length(); i++) {
                JSONObject adJson = adsArray.getJSONObject(i);
                String id = adJson.optString("adapter");
                JSONObject adData = adJson.optJSONObject("data");
                JSONArray trackers = adJson.optJSONArray("trackers");
                AdEntry ad = new AdEntry(id, adData, trackers);
                placement.addAd(ad);
            }
        }
        return new AdsResponse(placement);
    }

    /**
     * If the placement cannot be parsed, the error is still returned without one. The message
     * defaults to "" and the code to 0.
     */
    private ErrorResponse parseError(JSONObject error) {
        try {
            JSONObject placementJson = error.getJSONArray("placements").getJSONObject(0);
            AdDefinition definition = AdDefinition.fromJson(placementJson.getJSONObject("definition"));
            String config = placementJson.optString("feature_config");
            AdPlacement placement = new AdPlacement(definition, config);
            return new ErrorResponse(error.optString("message", ""), error.optInt("code", 0), placement);
        } catch (JSONException e) {
            return parseGenericError(error);
        }
    }

    private ErrorResponse parseGenericError(JSONObject error) {
        return new ErrorResponse(error.optString("message", ""), error.optInt("code", 0), null);
    }

    /**
     * Example: {"error":{"code":5}} has "type" missing, which optString turns into "", so the
     * default branch returns an ErrorResponse with code 5 and message "". Text that is not a JSON
     * object throws JSONException.
     */
    public AdResponse parse(String content) throws JSONException {
        if (!TextUtils.isEmpty(content)) {
            JSONObject root = new JSONObject(content);
            String responseType = root.optString("type");
            switch (responseType) {
                case "ads":
                    return parseAds(root);
                case "error":
                    return parseError(root);
                default:
                    JSONObject error = root.optJSONObject("error");
                    if (error != null) {
                        return parseGenericError(error);
                    }
            }
        }
        return new AdResponse(AdResponse.ResponseType.UNKNOWN, null);
    }
}
