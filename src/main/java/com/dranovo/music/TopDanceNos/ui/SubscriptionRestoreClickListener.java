/*
 * Retry button handler: fades and hides the retry button, where INVISIBLE keeps its layout space,
 * then reloads the subscription plans.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class SubscriptionRestoreClickListener implements View.OnClickListener {

	final SubscriptionActivity activity;
	
	
	
	SubscriptionRestoreClickListener(SubscriptionActivity act){
		activity = act;
    }



	@Override
	public void onClick(View v) {
		
		activity.retryButton.startAnimation(activity.fadeAnimation);
	    activity.retryButton.setVisibility(View.INVISIBLE);
		activity.loadSubscriptionPlans();
    }

}
