/*
 * Handles the server's reply to a subscription purchase update. On success it activates the
 * subscription with a computed expiry, clears the pending purchase and shows the expiry date.
 * Error types 1 and 2 go to the superclass. Any other type offers Retry, which resends the same
 * values, or Later, which closes the screen.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

import java.util.Date;

class SubscriptionPurchaseHandler extends ResponseHandler {

    final SubscriptionActivity activity;
    final int days;
    final String sku;
    final String plan;
	SubscriptionPurchaseHandler(SubscriptionActivity act, ResponseListener lsn, 
			String tok, String edt, int dys){
		super(lsn);
		activity = act;
		// The constructor's tok becomes sku and edt becomes plan; retries pass plan as the third
		// update argument.
		sku = tok;
        plan = edt;
        days = dys;
	}
	
	
	@Override
	public void handleResult(Message msg) {
		
        activity.activityHelper.dismissDialog();
        // Expiry is the current epoch time plus computeRemainingTime(days, plan) in milliseconds,
        // formatted as an HTTP date.
        activity.subscriptionManager.activate(sku, plan, 
                CommonUtils.formatHttpDate(new Date((new Date()).getTime()+activity.subscriptionManager.computeRemainingTime(days,plan))));
        activity.subscriptionManager.clearPurchase();
        activity.showAlert("Your subscription will expire on \n"+
                activity.subscriptionManager.getExpiryDate().toLocaleString(), "OK",
                new SubscriptionPurchaseDismissListener(this),null,null);
        
	}
	
	@Override
	public void dispatch(NetworkException ex){
		Logger.logException(ex);
        if (ex.getType() == 1
        		|| ex.getType() == 2 )
        	super.dispatch(ex);
        else 
        	activity.showAlert("Unable to update purchase information on Tunevault server. "+
                "Please check if your device is connected to internet.", 
                "Retry", new SubscriptionRetryListener(this),
                "Later", new SubscriptionLaterListener(this));
	
	}

}
