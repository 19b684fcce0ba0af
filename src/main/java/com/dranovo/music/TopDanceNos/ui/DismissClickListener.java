/*
 * Dialog button listener for the playlist error dialog; a click does nothing but dismiss that
 * dialog.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final PlaylistErrorCallback host;

	DismissClickListener(PlaylistErrorCallback host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
