package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class LoginHideCallback implements TimeoutListener {

	final  LoginActivity activity;

    LoginHideCallback(LoginActivity act){
		activity = act;
        
    }
    
    
	/**
	 * On timeout, cancels whatever the app controller is running.
	 */
	@Override
	public void onTimeout() {
		
		activity.appController.cancel();
	}
}
