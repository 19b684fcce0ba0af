/*
 * Node wrapping the activity's root View. Every override is empty, so setListener leaves the
 * inherited listener null and draw does nothing.
 */
package com.dranovo.music.gslib.base.ui.test;

import android.view.View;

import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.base.ui.UiNode;

public class ViewNode extends UiNode {

	private View view;

	public ViewNode(View view) {
		this.view = view;
	}

	@Override
	public void setListener(IntentListener l) {

	}

	@Override
	public void draw() {

	}

	@Override
	public void removeListener(IntentListener l) {

	}

	@Override
	public void setVisibility(int visibility) {

	}

}
