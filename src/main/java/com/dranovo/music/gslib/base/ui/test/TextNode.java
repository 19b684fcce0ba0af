/*
 * Node wrapping a TextView, whose listener, draw and visibility methods are all empty.
 */
package com.dranovo.music.gslib.base.ui.test;

import android.widget.TextView;

import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.base.ui.UiNode;

public class TextNode extends UiNode {

	private static int counter = 0;
	private TextView label;

	public TextNode(TextView label) {
		this.label = label;
	}

	/**
	 * This skips the superclass setter, so the inherited listener stays null and forward never
	 * reaches a listener.
	 */
	@Override
	public void setListener(IntentListener l) {

	}

	@Override
	public void removeListener(IntentListener l) {

	}

	@Override
	public void draw() {

	}

	@Override
	public void setVisibility(int visibility) {

	}

}
