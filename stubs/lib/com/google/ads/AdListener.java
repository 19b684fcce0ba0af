/*
 * Stand-in for the ad banner library (com.google.ads): banner events.
 */
package com.google.ads;

public interface AdListener {
    /** An ad was received. */
    void a(Ad ad);

    /** The ad opened a full screen. */
    void b(Ad ad);

    /** The full screen closed. */
    void c(Ad ad);

    /** The ad took the user out of the app. */
    void d(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
