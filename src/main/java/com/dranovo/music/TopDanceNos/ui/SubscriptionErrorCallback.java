/*
 * On timeout, shows a failed-update alert with two buttons. Retry resends the update with the
 * stored product id, days and date string; Later finishes the subscription screen. Both listeners
 * receive this callback.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SubscriptionErrorCallback implements TimeoutListener {

	final SubscriptionActivity activity;
	final String productId;
	final int days;
	final String dateStr;
	SubscriptionErrorCallback(SubscriptionActivity act, 
			String sku, int dys, String dt){
		activity = act;
		productId = sku;
		days = dys;
		dateStr = dt;
        
    }
    
    
	@Override
	public void onTimeout() {
		
		activity.showAlert("Unable to update purchase information on Tunevault server. "+
                "Please check if your device is connected to internet.", 
                "Retry", new SubscriptionErrorRetryListener(this),
                "Later", new SubscriptionErrorLaterListener(this));
		
	}
}
