package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SubscriptionHideCallback implements TimeoutListener {

	final SubscriptionActivity activity;
	
	
	
	SubscriptionHideCallback(SubscriptionActivity act){
		activity = act;
    }



	/**
	 * On timeout, only cancels through the app controller.
	 */
	@Override
	public void onTimeout() {
		
		activity.appController.cancel();
    }

}
