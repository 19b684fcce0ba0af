/*
 * Button handler for the expiry alert shown after a playlist purchase; clicking only dismisses the
 * dialog.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistExpiryListener implements DialogInterface.OnClickListener {

	final PlaylistPurchaseHandler activity;
	
	PlaylistExpiryListener(PlaylistPurchaseHandler act){
		activity = act;
		
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      dialog.dismiss();
	}

}
