/*
 * Declares a final class that has no fields or methods.
 */
package com.dranovo.music.gslib;

public final class ResourceIdsA {
}
