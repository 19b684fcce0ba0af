/*
 * Handles the subscription status check for one product id and picks the next step from the reply
 * code in arg1. Errors of type 1 or 2 go to the superclass; type 5 shows a no-connection alert and
 * any other type a generic one.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;

class SubscriptionStatusHandler extends ResponseHandler {

    final SubscriptionActivity activity;
    final String id;
    SubscriptionStatusHandler(SubscriptionActivity act, ResponseListener lsn, String pid){
    	
        super(lsn);
        activity = act;
        id = pid;
        
    }
    
	@Override
	public void handleResult(Message msg) {
		
		activity.activityHelper.dismissDialog();
        // Code 200 makes the body the payload of a SubscriptionExpiryHandler, which processes the
        // follow-up check. Codes 302 or 303 start a purchase of the stored id. Any other code does
        // nothing beyond closing the dialog.
        if(msg.arg1 == 200){
            String payload = (String)msg.obj;
            activity.checkPurchasedSubscription(
                new SubscriptionExpiryHandler(this, activity.appController, payload));
        } else if(msg.arg1 == 301){
            activity.showAlert("You have reached the limit of 5 devices per account. Please deregister your registered device(s) "+
                "to buy/restore subscription on this device.","OK",null,null,null);
        } else if(msg.arg1 == 302 || msg.arg1 == 303){
            activity.startPurchase(id);
        }
                
	}

	@Override
	public void dispatch(NetworkException ex){
		
		Logger.logException(ex);
        if (ex.getType() == 1
        		|| ex.getType() == 2) {
        	super.dispatch(ex);
        } else {
			String msg = "";
			if(ex.getType() == 5)
			    msg = "Internet connection not available. Please check your network "+
			    		"settings for active internet connection.";
			else 
			    msg = "There has been an error retrieving subscription information.";
			
			activity.showAlert(msg, "OK",null,null,null);
				
		}
	}
   
}
