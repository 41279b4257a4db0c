/*
 * Stand-in for StartApp's Ad: the base type of an ad that a load reports on.
 */
package com.startapp.android.publish;

public abstract class Ad {
}
