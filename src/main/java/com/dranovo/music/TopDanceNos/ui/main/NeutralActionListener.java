/*
 * Serves the neutral button of alerts built by MainPresenter.showDialog. A click dismisses the
 * alert, then reads the neutral-action key from its extras. A non-empty value goes to contentFrame
 * as a new intent; with no action set, the click only dismisses.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class NeutralActionListener implements DialogInterface.OnClickListener {
	final MainPresenter presenter;
	final Bundle extras;
	
	NeutralActionListener(MainPresenter presenter, Bundle extras) {
		this.presenter = presenter;
		this.extras = extras;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		
		final String neutAction = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.neutral.button.action");
		if (neutAction != null && neutAction.length() > 0) {
			Intent intent = new Intent(neutAction);
			presenter.contentFrame.handleIntent(intent);
		}
	}
}
