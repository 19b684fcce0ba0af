/*
 * Loads the subscription plans. The reply is parsed as XML into a sorted SubscriptionList, which
 * is stored in both the subscription manager and the screen before the plans are shown. Errors of
 * type 1 or 2 go to the superclass; others show an alert whose OK button reveals the retry button.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.subscription.SubscriptionList;
import com.dranovo.music.gslib.xml.XmlReader;

class SubscriptionInfoHandler extends ResponseHandler {

    final SubscriptionActivity activity;
    SubscriptionInfoHandler(SubscriptionActivity act, ResponseListener lsn){
    	
        super(lsn);
        activity = act;
        
    }
    
	@Override
	public void handleResult(Message msg) {
		
		activity.activityHelper.dismissDialog();
        
        try {
            SubscriptionList purchaseInfo = new SubscriptionList();
            XmlReader.parse((String)msg.obj, purchaseInfo);
            purchaseInfo.sortSubscriptions();
            activity.subscriptionManager.setSubscriptionList(purchaseInfo);
            activity.subscriptionPlans = purchaseInfo;
            activity.showSubscriptionPlans();
        } catch (Exception ex){
            // A parse or display failure is only logged: no alert appears and the retry button
            // stays as it was.
            Logger.logException(ex);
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
			// Type 5 gets the no-connection text; any other type gets the generic network text.
			if(ex.getType() == 5)
			    msg = "Internet connection not available. Please check your network "+
			    		"settings for active internet connection.";
			else 
			    msg = "There is some network issue while processing your request.\nPlease try again.";
			
			activity.showAlert(msg,
			    	"OK", new SubscriptionInfoErrorListener(this),
			    	null,null);
				
		}
	}
   
}
