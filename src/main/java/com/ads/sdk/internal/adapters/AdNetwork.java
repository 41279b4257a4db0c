/*
 * Maps a network name to a constant, ignoring case, and parse never throws: null, empty or
 * unrecognised names become UNKNOWN, so "admob" gives ADMOB and "foo" gives UNKNOWN.
 */
package com.ads.sdk.internal.adapters;

import android.text.TextUtils;

import java.util.Locale;

public enum AdNetwork {

    UNKNOWN,
    AN,
    ADMOB,
    INMOBI,
    YAHOO,;

    public static AdNetwork parse(String name) {
        AdNetwork network;
        if (TextUtils.isEmpty(name)) {
            network = UNKNOWN;
        } else {
            try {
                network = Enum.valueOf(AdNetwork.class, name.toUpperCase(Locale.US));
            } catch (Exception e) {
                network = UNKNOWN;
            }
        }
        return network;
    }
}
