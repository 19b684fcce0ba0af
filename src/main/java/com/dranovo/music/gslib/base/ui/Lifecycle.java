/*
 * Two-call contract, resume and pause, which TestActivity forwards from its own callbacks.
 */
package com.dranovo.music.gslib.base.ui;

public interface Lifecycle {

	void resume();

	void pause();
}
