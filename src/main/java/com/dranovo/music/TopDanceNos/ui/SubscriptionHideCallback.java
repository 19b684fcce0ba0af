package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SubscriptionHideCallback implements TimeoutListener {

	final SubscriptionActivity activity;
	
	
	
	SubscriptionHideCallback(SubscriptionActivity act){
		activity = act;
    }



	/**
	 * On timeout, only tells the user, through the app controller, that the server did not answer.
	 */
	@Override
	public void onTimeout() {
		
		activity.appController.onNoResponse();
    }

}
