/*
 * Declares an empty package-private class with no members.
 */
package com.dranovo.music.gslib.comp.subscription;

class SubscriptionMarker {
}
