/*
 * Stand-in for the ad SDK's initializer: sets up its configuration once.
 */
package com.ads.sdk.core.model;

import android.content.Context;

import com.browser.icons.ConfigHelper;

public class SdkInitializer {

    public static void ensureInitialized(Context context) {
        ConfigHelper.initialize(context);
    }
}
