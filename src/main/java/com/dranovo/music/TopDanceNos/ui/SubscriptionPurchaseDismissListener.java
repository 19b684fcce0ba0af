/*
 * OK button handler for the new expiry alert after a purchase update: dismisses the dialog, then
 * finishes the subscription screen.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SubscriptionPurchaseDismissListener implements DialogInterface.OnClickListener {

	final SubscriptionPurchaseHandler activity;
	
	SubscriptionPurchaseDismissListener(SubscriptionPurchaseHandler act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
       dialog.dismiss();
       activity.activity.finish();
	}

}
