/*
 * Stand-in for the ad SDK's string helper.
 */
package com.browser.icons;

public class StringUtils {

    public static String join(Iterable<String> parts, String separator) {
        return String.join(separator, parts);
    }
}
