/*
 * Handles the server's reply to a playlist purchase update. On success it activates the
 * subscription locally with a computed expiry, clears the pending purchase and shows the new
 * expiry date. On failure, error types 1 and 2 go to the superclass. Any other type offers Retry,
 * which resends the same sku, days and plan, or Later.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

import java.util.Date;

class PlaylistPurchaseHandler extends ResponseHandler {

    final PlaylistActivity activity;
    final String sku;
    final String plan;
    final int days;
    
	PlaylistPurchaseHandler(PlaylistActivity act, ResponseListener lsn, 
			String id, String pl, int dys){
		super(lsn);
		activity = act;
		sku = id;
        plan = pl;
        days = dys;
	}
	
	
	@Override
	public void handleResult(Message msg) {

		activity.activityHelper.dismissDialog();
        // The expiry is now plus computeRemainingTime(days, plan), added to epoch milliseconds and
        // formatted as an HTTP date. The alert reads getExpiryDate only after activate and
        // clearPurchase.
        activity.subscriptionManager.activate(sku, plan, 
                CommonUtils.formatHttpDate(new Date((new Date()).getTime()+activity.subscriptionManager.computeRemainingTime(days,plan))));
        activity.subscriptionManager.clearPurchase();
        activity.showAlert("Your subscription will expire on \n"+
        		activity.subscriptionManager.getExpiryDate().toLocaleString(), "OK", 
        		new PlaylistExpiryListener(this),null,null);
        
        
       	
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
                "Retry", new PlaylistRetryPurchaseListener(this), 
                "Later", new PlaylistLaterListener(this));
       	
	}

}
