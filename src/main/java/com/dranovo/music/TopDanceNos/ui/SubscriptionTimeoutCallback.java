/*
 * On timeout, passes the stored handler a new NetworkException with code 2007 and a timeout
 * message, so the timeout follows that handler's own dispatch error path.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class SubscriptionTimeoutCallback implements TimeoutListener {

	final SubscriptionActivity activity;
	
	final ResponseHandler handler;
	
	
	SubscriptionTimeoutCallback(SubscriptionActivity act, ResponseHandler hd){
		activity = act;
		handler = hd;
    }
    
    
	@Override
	public void onTimeout() {
		
		handler.dispatch(new NetworkException(2007, 
				"Network timeout exception", null));
		
	}
}
