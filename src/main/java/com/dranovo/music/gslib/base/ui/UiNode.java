/*
 * Base node holding one intent listener and one parent link. forward hands an intent to the
 * listener with this node as sender, and does nothing when no listener is set.
 */
package com.dranovo.music.gslib.base.ui;

import android.content.Intent;

import com.dranovo.music.gslib.base.IntentListener;

public abstract class UiNode implements UiView {

	private IntentListener listener;
	private UiNode parent;

	public void setListener(IntentListener l) {
		listener = l;
	}

	public void setParent(UiNode n) {
		parent = n;
	}

	public void forward(Intent i) {
		if (listener != null)
			listener.onIntent(i, this);
	}

	/**
	 * Clears the listener only when the given one is the current listener, compared by identity.
	 */
	public void removeListener(IntentListener l) {
		if (listener == l)
			listener = null;
	}

	public UiNode getParent() {
		return parent;
	}

}
