/*
 * Stand-in for StartApp's StartAppSDK: with no ad service here there is nothing to set up, so init
 * keeps nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
