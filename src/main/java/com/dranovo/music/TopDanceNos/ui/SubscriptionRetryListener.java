/*
 * Retry button handler that resends the purchase update with the handler's sku, days and plan; the
 * alert dialog is not dismissed here.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SubscriptionRetryListener implements DialogInterface.OnClickListener {

	final SubscriptionPurchaseHandler activity;
	
	SubscriptionRetryListener(SubscriptionPurchaseHandler act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      
      	activity.activity.updatePurchaseOnServer(activity.sku, activity.days, activity.plan);
	}

}
