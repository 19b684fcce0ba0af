/*
 * Stand-in for the ad banner library (com.google.ads): the banner size.
 */
package com.google.ads;

public final class AdSize {
    /** The standard banner, 320 x 50. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
