/*
 * Handles the splash screen's date request. The reply string, or the device's current HTTP date
 * when the message is null, goes to one of two places: a token login in offline mode, or a server
 * subscription check otherwise. Errors of type 1 or 2 go to the superclass; any other error takes
 * the null-message path.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

class SplashMessageHandler extends ResponseHandler {

    final SplashActivity activity;
    boolean offline;
    final boolean flag ;
    SplashMessageHandler(SplashActivity act, ResponseListener lsn, boolean ex){
    	
        super(lsn);
        activity = act;
        flag =ex;
        offline = ex;
        
    }
    
	@Override
	public void handleResult(Message msg) {
		
        activity.activityHelper.dismissDialog();
        // A null message falls back to the device's current time as an HTTP date; the
        // validation then goes by the device clock.
        String result = (msg != null ? (String)msg.obj : CommonUtils.getHttpDateNow());
        // In offline mode a null message passes a null token rather than the device date.
        if(offline)
        	activity.loginWithToken(msg != null ? result : null, true);
        else 
        	activity.checkSubscriptionOnServer(result);
	}

	@Override
	public void dispatch(NetworkException ex){
		Logger.logException(ex);
        if (ex.getType() == 1
        		|| ex.getType() == 2)
        	super.dispatch(ex);
        else 
        	handleResult(null);
		
	}
   
}
