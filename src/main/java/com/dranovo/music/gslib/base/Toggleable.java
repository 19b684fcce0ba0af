package com.dranovo.music.gslib.base;

/**
 * An interface to toggle the state of an object.
 */
public interface Toggleable {
	/**
	 * Implementations decide what enabled and disabled mean.
	 */
	public void setEnabled(boolean isEnabled);
}
