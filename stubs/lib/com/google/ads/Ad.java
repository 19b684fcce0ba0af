/*
 * Stand-in for the ad banner library (com.google.ads): no ad network is reached. Only the
 * members the app calls.
 */
package com.google.ads;

public interface Ad {
}
