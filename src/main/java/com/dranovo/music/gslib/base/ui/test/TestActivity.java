/*
 * Activity that inflates a layout, builds a TestPresenter over it and forwards resume, pause and
 * destroy to that presenter.
 */
package com.dranovo.music.gslib.base.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dranovo.music.gslib.LayoutResourceIds;
import com.dranovo.music.gslib.base.ui.UiContainer;

public class TestActivity extends Activity {

	private UiContainer container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(LayoutResourceIds.layoutId, null);
		setContentView(v);
		// Must come after setContentView, because the presenter finds its text views through
		// activity.findViewById, which searches the content view.
		container = new TestPresenter(this, v);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		container.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		container.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Walks the presenter's node chain, starting from the ViewNode root.
		container.destroy();
	}

}
