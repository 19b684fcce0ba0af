package com.dranovo.music.gslib.base;

/**
 * Callback for operations that may timeout.
 */
public interface TimeoutListener {
	/**
	 * Called on the UI thread when fired through TimeoutTask.
	 */
	public void onTimeout();
}
