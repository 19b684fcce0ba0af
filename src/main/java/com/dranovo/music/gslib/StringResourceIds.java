package com.dranovo.music.gslib;

public final class StringResourceIds {
	/**
	 * Compile-time constant, so callers embed this value; changing it requires rebuilding those
	 * callers.
	 */
	public static final int firstStringId = 0x7f0500cd;

	public static final int secondStringId = 0x7f0500ce;
}
