package com.dranovo.music.gslib.base;

/**
* An interface that can be implemented by all object that need to be terminated.
* 'release' method will be called when the application is terminating.
*/
public interface Releasable {
	/**
	 * Implementations should expect release to be called once, when the application is
	 * terminating.
	 */
	public void release();
}
