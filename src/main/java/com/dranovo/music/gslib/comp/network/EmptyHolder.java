/*
 * Declares an empty package-private class with no members.
 */
package com.dranovo.music.gslib.comp.network;

@SuppressWarnings("ALL")
class EmptyHolder {
}
