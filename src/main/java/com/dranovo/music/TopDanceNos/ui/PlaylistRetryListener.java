/*
 * Retry button handler that closes its dialog first and then asks the playlist screen to sync the
 * purchase again.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistRetryListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;
	
	PlaylistRetryListener(PlaylistActivity act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      dialog.dismiss();
      activity.syncPurchase();
	}

}
