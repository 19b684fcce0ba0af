/*
 * Stand-in for the ad banner library (com.google.ads): banner events.
 */
package com.google.ads;

public interface AdListener {
    /** An ad was received. */
    void onReceiveAd(Ad ad);

    /** The ad opened a full screen. */
    void onPresentScreen(Ad ad);

    /** The full screen closed. */
    void onDismissScreen(Ad ad);

    /** The ad took the user out of the app. */
    void onLeaveApplication(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
