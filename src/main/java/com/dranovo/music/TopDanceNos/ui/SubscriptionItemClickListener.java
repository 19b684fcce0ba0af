/*
 * Plan click handler: clears the purchase-in-progress flag, fades the clicked view and checks the
 * subscription on the server using the string stored as the view's tag.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class SubscriptionItemClickListener implements View.OnClickListener {

	final SubscriptionActivity activity;
	
	
	SubscriptionItemClickListener(SubscriptionActivity act){
		activity = act;
    }
    
    

	@Override
	public void onClick(View v) {
		
		activity.purchaseInProgress = 
	            false;
        v.startAnimation(activity.fadeAnimation);
        activity.checkSubscriptionOnServer((String)v.getTag());
	}

}
