/*
 * Stand-in for the Facebook SDK's SessionLoginBehavior.
 */
package com.facebook;

public enum SessionLoginBehavior {
    SUPPRESS_SSO
}
