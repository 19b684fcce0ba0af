/*
 * Test container that wraps the inflated view and two text views in nodes and links them into a
 * three-node parent chain. Its resume, pause and onIntent callbacks do nothing.
 */
package com.dranovo.music.gslib.base.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranovo.music.gslib.ViewResourceIds;
import com.dranovo.music.gslib.base.ui.UiContainer;
import com.dranovo.music.gslib.base.ui.UiNode;

public class TestPresenter extends UiContainer {

	private Activity activity;

	public TestPresenter(Activity activity, View view) {
		this.activity = activity;
		setRoot(new ViewNode(view));
		// findViewById returns null for an id that is absent from the layout, and casting null
		// passes, so a TextNode can wrap a null label.
		UiNode firstText = new TextNode((TextView) activity.findViewById(ViewResourceIds.firstTextId));
		TextNode secondText = new TextNode((TextView) activity.findViewById(ViewResourceIds.secondTextId));
		// Links the chain ViewNode, then the first TextNode, then the second.
		this.root.setParent(firstText);
		firstText.setParent(secondText);
	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void onIntent(Intent i, Object sender) {

	}

}
