/*
 * Stand-in for Facebook Audience Network's AdError under its shortened name: the error a load
 * reports; here always "no fill", as there is no ad service.
 */
package com.a.a;

public class c {
}
