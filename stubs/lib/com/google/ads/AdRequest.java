/*
 * Stand-in for the ad banner library (com.google.ads): a request for one ad.
 */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
    }
}
