/*
 * On timeout, runs the stored response handler's result path with a null message in place of a
 * server reply, so that handler must accept a null message.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class SplashHandlerTrigger implements TimeoutListener {

	final SplashActivity activity;
    final ResponseHandler executor;
    
    SplashHandlerTrigger(SplashActivity act, ResponseHandler exc){
    	
        activity = act;
        executor = exc;
    }

	@Override
	public void onTimeout() {
		executor.handleResult(null);
		
	}
}
