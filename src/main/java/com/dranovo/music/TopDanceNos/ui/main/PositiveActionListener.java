/*
 * Serves the positive button of alerts built by MainPresenter.showDialog. A click dismisses the
 * alert, then reads the positive-action key from its extras. A non-empty value goes to
 * contentFrame as a new intent; with no action set, such as for the playback-error alert, the
 * click only dismisses.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class PositiveActionListener implements DialogInterface.OnClickListener {
	final MainPresenter presenter;
	final Bundle extras;
	
	PositiveActionListener(MainPresenter presenter, Bundle extras) {
		this.presenter = presenter;
		this.extras = extras;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		
		final String posAction = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.positive.button.action");
		if (posAction != null && posAction.length() > 0) {
			Intent intent = new Intent(posAction);
			presenter.contentFrame.handleIntent(intent);
		}
	}
}
