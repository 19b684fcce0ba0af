/*
 * Dialog button handler that dismisses its dialog and does nothing else, leaving the playlist
 * screen as it is.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistDismissListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;
	
	PlaylistDismissListener(PlaylistActivity act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
       dialog.dismiss();
	}

}
