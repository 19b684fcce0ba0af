/*
 * Holds one public integer constant named as a layout id.
 */
package com.dranovo.music.gslib;

public final class LayoutResourceIds {
	public static final int layoutId = 0x7f030027;
}
