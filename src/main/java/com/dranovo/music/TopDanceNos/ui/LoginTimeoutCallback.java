package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class LoginTimeoutCallback implements TimeoutListener {

	final  LoginActivity activity;

    LoginTimeoutCallback(LoginActivity act){
		activity = act;
        
    }
    
    
	/**
	 * On timeout, the app controller tells the user the server did not answer.
	 */
	@Override
	public void onTimeout() {
		
		activity.appController.onNoResponse();
	}
}
