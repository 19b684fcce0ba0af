/*
 * When its timeout fires, turns the splash screen's offline mode off by calling
 * setOfflineMode(false).
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SplashFinishCallback implements TimeoutListener {

   final  SplashActivity activity;

   SplashFinishCallback(SplashActivity act){
		activity = act;
        
    }
    
    
	@Override
	public void onTimeout() {
		
		activity.setOfflineMode(false);
	}
}
