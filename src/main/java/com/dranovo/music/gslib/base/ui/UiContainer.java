/*
 * Holds the first node of a UiNode chain and, on destroy, walks that chain through each parent
 * link, calling draw on every node.
 */
package com.dranovo.music.gslib.base.ui;

import com.dranovo.music.gslib.base.IntentListener;

public abstract class UiContainer implements IntentListener, Lifecycle {

	protected UiNode root;

	protected void setRoot(UiNode node) {
		root = node;
	}

	public void destroy() {
		UiNode node = root;
		// Stops at the first null parent, so a null root does nothing.
		while (node != null) {
			node.draw();
			node = node.getParent();
		}
	}

}
