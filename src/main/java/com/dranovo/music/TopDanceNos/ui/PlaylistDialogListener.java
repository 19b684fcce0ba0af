/*
 * Dialog button handler that closes the dialog and then asks the playlist activity to reload its
 * queue, passing true.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistDialogListener implements DialogInterface.OnClickListener {
	final PlaylistActivity playlistActivity;

	PlaylistDialogListener(PlaylistActivity activity) {
		this.playlistActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		playlistActivity.reloadQueue(true);
	}	
}
