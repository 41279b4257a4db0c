/*
 * Stand-in for Facebook Audience Network's Ad base type under its shortened name: what the
 * listener callbacks hand back (the native ad l is one).
 */
package com.a.a;

public abstract class a_2 {
}
