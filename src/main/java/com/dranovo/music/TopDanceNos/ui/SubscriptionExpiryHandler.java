/*
 * Handles the reply that follows a status check which found a subscription. It records the
 * subscription from the payload and the server date in the reply, marks it as expiring within a
 * week, then either starts a new purchase or shows the expiry date. Errors of type 1 or 2 go to
 * the superclass; type 5 gets a no-connection alert, others a generic one.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

class SubscriptionExpiryHandler extends ResponseHandler {

	final SubscriptionStatusHandler parent;
	final String payload;
	SubscriptionExpiryHandler(SubscriptionStatusHandler hnd, ResponseListener lsn, String pyld){
		super(lsn);
		parent = hnd;
		payload = pyld;
	}
	
	@Override
	public void handleResult(Message msg) {
		
		parent.activity.activityHelper.dismissDialog();
		String uuid = (String)msg.obj;
		
		// The payload must hold a semicolon: text before the first one is the id and text after it
		// is the expiry date, both trimmed.
		String id = payload.substring(0, payload.indexOf(";")).trim();
		String edt = payload.substring(payload.indexOf(";")+1).trim();
		
        
        parent.activity.subscriptionManager.recordSubscription(id, uuid, edt);
        parent.activity.subscriptionManager.setExpiringWithinWeek(true);
        // For an expiry three days after the server date, sl is 259200000 ms, below 604800000, so
        // a purchase starts.
        long sl = CommonUtils.parseHttpDate(edt).getTime() - 
        		CommonUtils.parseHttpDate(uuid).getTime();
        // less than one week left: purchase again right away
        if(sl < 604800000L){
            parent.activity.startPurchase(parent.id);
        } else {
            parent.activity.showAlert(
                "Your subscription will expire on \n"+
                    parent.activity.subscriptionManager.getExpiryDate().toLocaleString(), "OK",
                new SubscriptionExpiryListener(this),null,null);
        }
	}
	
	@Override
	public void dispatch(NetworkException ex){
		Logger.logException(ex);
        if (ex.getType() == 1
        		|| ex.getType() == 2)
        	super.dispatch(ex);
        else {
			String msg = "";
			if(ex.getType() == 5)
			    msg = "Internet connection not available. Please check your network "+
			    		"settings for active internet connection.";
			else 
			    msg = "There has been an error retrieving subscription information.";
			
			parent.activity.showAlert(msg,	"OK",null,null,null);
				
		}
	}
}
