/*
 * Dialog button listener that closes the dialog, then sets the playlist activity's
 * expiryWarningShown flag to true.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DismissAndSkipListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;

	DismissAndSkipListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.expiryWarningShown = true;
	}

}
