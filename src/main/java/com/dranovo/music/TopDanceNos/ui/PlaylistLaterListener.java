/*
 * Handles the Later button of the failed-update alert from a playlist purchase by dismissing the
 * dialog, with no retry.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistLaterListener implements DialogInterface.OnClickListener {

	final PlaylistPurchaseHandler activity;
	
	PlaylistLaterListener(PlaylistPurchaseHandler act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
		
      dialog.dismiss();
	}

}
