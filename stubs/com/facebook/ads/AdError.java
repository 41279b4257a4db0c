/*
 * Stand-in for Facebook Audience Network's AdError: the error a load reports; here always
 * "no fill", as there is no ad service.
 */
package com.facebook.ads;

/**
 * Unlike the SDK's AdError, this carries no error code or message.
 */
public class AdError {
}
