package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

/**
 * Records or resets the subscription from the reply, then validates it against the server's date
 * and goes on to the stored playlist. Nothing happens if no manager is registered.
 */
class SplashSubscriptionHandler extends ResponseHandler {

    final  SplashActivity activity;
    String uuid;
    final String token;
    SplashSubscriptionHandler(SplashActivity act, ResponseListener lsn, String tok){
    	
        super(lsn);
        activity = act;
        token = tok;
        uuid = tok;
        
    }
    
	@Override
	public void handleResult(Message msg) {
		
        activity.activityHelper.dismissDialog();
        SubscriptionManager subscriptionManager = 
        		(SubscriptionManager)ComponentRegistry.getComponent(3);
        if(subscriptionManager != null){
            if(msg.arg1 == 200){
                String mg = (String)msg.obj;
                // The body must contain a semicolon. For example, "X ; Y" gives id "X" and date
                // "Y".
                String id = mg.substring(0, mg.indexOf(";")).trim();
                String edt = mg.substring(mg.indexOf(";")+1).trim();
                subscriptionManager.recordSubscription(id, uuid, edt);
            } else if(msg.arg1 == 303){
                subscriptionManager.reset();
            }
            activity.loginWithToken(uuid, false);
        }
	}

	@Override
	public void dispatch(NetworkException ex){
		Logger.logException(ex);
        // Other error types skip recording and go straight to the stored playlist, validated by the
        // device clock.
        if (ex.getType() == 1
        		|| ex.getType() == 2)
        	super.dispatch(ex);
        else 
        	activity.loginWithToken(null, false);
		
	}
   
}
