/*
 * Stand-in for the ad SDK's request parameters handed to ads and reporting: name/value pairs.
 */
package com.browser.icons;

import java.util.HashMap;

public class AdRequestParams extends HashMap<String, String> {
}
