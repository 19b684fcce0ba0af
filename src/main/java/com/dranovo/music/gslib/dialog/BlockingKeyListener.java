package com.dranovo.music.gslib.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * An OnKeyListener that blocks all key events.
 */
class BlockingKeyListener implements DialogInterface.OnKeyListener {
	final DialogPresenter presenter;

	BlockingKeyListener(DialogPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Return true so that the event does not propagate to the rest of the modal
		return true;
	}
}
