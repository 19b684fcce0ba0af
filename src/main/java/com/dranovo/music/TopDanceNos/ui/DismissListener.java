/*
 * Dialog button listener for the playlist screen; a click does nothing except dismiss the dialog
 * it belongs to.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;

	DismissListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
