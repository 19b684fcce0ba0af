/*
 * Handles the date request made before a purchase update. The reply string, or on any error the
 * device's current HTTP date, is passed with the token and days to updatePurchaseOnServer, but
 * only while the subscription screen is enabled.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

class SubscriptionHandler extends ResponseHandler {

    final SubscriptionActivity activity;
    final String token;
    final int days;
    SubscriptionHandler(SubscriptionActivity act, 
    		ResponseListener lsn, String tk, int dys){
    	
        super(lsn);
        activity = act;
        token = tk;
        days = dys;
        
    }
    
	@Override
	public void handleResult(Message msg) {
		
		activity.activityHelper.dismissDialog();
        if(activity.enabled){
            activity.updatePurchaseOnServer(token, days, (String)msg.obj);
        }
	}

	@Override
	public void dispatch(NetworkException ex){
		Logger.logException(ex);
        // Errors skip the superclass entirely, so every failure falls back to the device clock.
        activity.activityHelper.dismissDialog();
        if(activity.enabled){
            activity.updatePurchaseOnServer(token, days, CommonUtils.getHttpDateNow());
        }
		
	}
   
}
