/*
 * Stand-in for the ad SDK's network helpers: the active connection's type, and an HTTP request
 * to the server a request setting names (its URL).
 */
package com.browser.icons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ads.sdk.core.network.http.HttpRequest;

public class NetworkUtils {

    public enum ConnectionType { NONE, WIFI, MOBILE, OTHER }

    public static ConnectionType getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.MOBILE;
            default:
                return ConnectionType.OTHER;
        }
    }

    public static HttpRequest createHttpRequest(Context context, String serverUrl) {
        return new HttpRequest(serverUrl);
    }
}
