/*
 * Gives a releasable component a public ListenerList with add and remove methods, so intents can
 * be broadcast to registered listeners.
 */
package com.dranovo.music.gslib.base;

/**
 * Base class to manage the listener interface.
 */
public abstract class ListenableComponent implements Releasable {
	public ListenerList listeners = new ListenerList();

	public void addListener(IntentListener intentListener) {
		listeners.addListener(intentListener);
	}

	public void removeListener(IntentListener intentListener) {
		listeners.removeListener(intentListener);
	}
}
