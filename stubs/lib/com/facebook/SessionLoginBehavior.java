/*
 * Stand-in for the Facebook SDK's SessionLoginBehavior.
 */
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK, SSO_ONLY, SUPPRESS_SSO
}
