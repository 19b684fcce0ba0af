/*
 * Back button handler that starts the fade animation on the done button and then finishes the
 * subscription screen.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class SubscriptionBackClickListener implements View.OnClickListener {

	final SubscriptionActivity activity;
	
	
	
	SubscriptionBackClickListener(SubscriptionActivity act){
		activity = act;
    }



	@Override
	public void onClick(View v) {
		
		activity.doneButton.startAnimation(activity.fadeAnimation);
		activity.finish();
    }

}
