/*
 * Stand-in for Facebook Audience Network's AdListener under its shortened name: a(ad) loaded,
 * b(ad) clicked, a(ad, error) failed.
 */
package com.a.a;

public interface d {
    void a(a_2 ad);

    void b(a_2 ad);

    void a(a_2 ad, c error);
}
