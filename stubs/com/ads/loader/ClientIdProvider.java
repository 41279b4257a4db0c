/*
 * Stand-in for the ad SDK's client id source: one random id for the life of the process.
 */
package com.ads.loader;

import java.util.UUID;

public class ClientIdProvider {

    private static final String CLIENT_ID = UUID.randomUUID().toString();

    public static String getClientId() {
        return CLIENT_ID;
    }
}
