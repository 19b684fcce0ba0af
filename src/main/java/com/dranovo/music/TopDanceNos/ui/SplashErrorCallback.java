/*
 * On timeout, asks the splash screen to check the subscription on the server again, using the
 * token given at construction.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SplashErrorCallback implements TimeoutListener {

	final SplashActivity activity;
    final String token;
	SplashErrorCallback(SplashActivity act, String tk){
		activity = act;
        token = tk;
        
    }
    
    
	@Override
	public void onTimeout() {
		
		activity.checkSubscriptionOnServer(token);
		
	}
}
