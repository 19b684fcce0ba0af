/*
 * Retry button handler that resends the purchase update with the callback's product id, days and
 * date string; the dialog is not dismissed here.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SubscriptionErrorRetryListener implements DialogInterface.OnClickListener {

	final SubscriptionErrorCallback activity;
	
	SubscriptionErrorRetryListener(SubscriptionErrorCallback act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      
	     activity.activity.updatePurchaseOnServer(activity.productId, 
	    		 activity.days, activity.dateStr);
	}

}
