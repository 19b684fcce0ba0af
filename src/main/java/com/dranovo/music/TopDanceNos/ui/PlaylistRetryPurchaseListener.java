/*
 * Retry handler for a failed playlist purchase update that resends it with the handler's sku, days
 * and plan; it does not dismiss the dialog.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistRetryPurchaseListener implements DialogInterface.OnClickListener {

	final PlaylistPurchaseHandler activity;
	
	PlaylistRetryPurchaseListener(PlaylistPurchaseHandler act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      
      	activity.activity.updatePurchaseOnServer(activity.sku, activity.days, activity.plan);
	}

}
