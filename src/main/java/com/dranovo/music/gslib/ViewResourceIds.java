/*
 * Holds two public integer constants named as first and second text ids.
 */
package com.dranovo.music.gslib;

public final class ViewResourceIds {
	public static final int firstTextId = 0x7f0500cd;

	public static final int secondTextId = 0x7f0500ce;
}
