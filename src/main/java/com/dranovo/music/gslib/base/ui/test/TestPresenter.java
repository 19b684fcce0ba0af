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
		UiNode root = new TextNode((TextView) activity.findViewById(ViewResourceIds.firstTextId));
		TextNode root2 = new TextNode((TextView) activity.findViewById(ViewResourceIds.secondTextId));
		// Links the chain ViewNode, then the first TextNode, then the second. The local root
		// shadows the field, so this.root is the ViewNode.
		this.root.setParent(root);
		root.setParent(root2);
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
