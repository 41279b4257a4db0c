/*
 * Stand-in for Facebook Audience Network's Ad: what the listener callbacks hand back (a native ad
 * is one).
 */
package com.facebook.ads;

public interface Ad {
}
