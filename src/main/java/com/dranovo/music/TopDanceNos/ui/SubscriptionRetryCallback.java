/*
 * On timeout, resends the purchase update with the stored token and days and the device's current
 * HTTP date, but only while the subscription screen is enabled; otherwise it does nothing.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.util.CommonUtils;

class SubscriptionRetryCallback implements TimeoutListener {

	final SubscriptionActivity activity;
	final String token;
	final int days;
	SubscriptionRetryCallback(SubscriptionActivity act, 
			String sku, int dys){
		activity = act;
		token = sku;
		days = dys;
        
    }
    
    
	@Override
	public void onTimeout() {
		
		if(activity.enabled){
            activity.updatePurchaseOnServer(token, days, CommonUtils.getHttpDateNow());
        }
		
	}
}
