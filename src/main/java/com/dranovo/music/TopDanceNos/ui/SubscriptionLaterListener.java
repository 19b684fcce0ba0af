/*
 * Later button handler for a failed purchase update: dismisses the dialog, then finishes the
 * subscription screen through the handler's activity field.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SubscriptionLaterListener implements DialogInterface.OnClickListener {

	final SubscriptionPurchaseHandler activity;
	
	SubscriptionLaterListener(SubscriptionPurchaseHandler act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      dialog.dismiss();
      activity.activity.finish();
	}

}
