/*
 * Stand-in for the ad SDK's configuration holder: keeps the application context, once.
 */
package com.browser.icons;

import android.content.Context;

public class ConfigHelper {

    private static Context appContext;

    public static synchronized void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
