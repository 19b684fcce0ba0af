package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

import com.dranovo.music.gslib.base.TimeoutListener;

class SubscriptionLoadCallback implements TimeoutListener {

	final SubscriptionActivity activity;
	
	
	SubscriptionLoadCallback(SubscriptionActivity act){
		activity = act;
    }
    
    
	/**
	 * On timeout, tells the user the server did not answer and shows the retry button.
	 */
	@Override
	public void onTimeout() {
		
		
		activity.appController.onNoResponse();
		activity.retryButton.setVisibility(View.VISIBLE);
				
	}
}
