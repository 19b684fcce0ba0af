/*
 * Keeps a list of IntentListeners with no nulls or duplicates, and calls each one in registration
 * order on broadcast.
 */
package com.dranovo.music.gslib.base;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pipe object to forward intents from the model to the views. 
 */
public class ListenerList {
	private CopyOnWriteArrayList<IntentListener> listeners = new CopyOnWriteArrayList<IntentListener>();

	public void clear() {
		listeners.clear();
	}

	public void broadcast(Intent intent, Object obj) {
		// Iteration runs over a snapshot, so listeners added or removed during a broadcast take
		// effect on the next one.
		for (IntentListener listener : listeners) {
			listener.onIntent(intent, obj);
		}
	}

	public void addListener(IntentListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(IntentListener listener) {
		listeners.remove(listener);
	}
}
