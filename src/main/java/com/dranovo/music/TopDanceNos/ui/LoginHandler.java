/*
 * Handles the reply to a login request. A success applies the settings in the reply string and
 * closes the login screen with an OK result. A failure of error type 1 shows a wrong-credentials
 * alert; other failures go to the superclass.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.app.Activity;
import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

class LoginHandler extends ResponseHandler {

    final LoginActivity activity;
    LoginHandler(LoginActivity act, ResponseListener lsn){
    	
        super(lsn);
        activity = act;
        
    }
    
	@Override
	public void handleResult(Message msg) {
		
		CommonUtils.parseSettings((String) msg.obj);
        activity.activityHelper.dismissDialog();
        // Set before finish so the result reaches the screen that started this one.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
	}

	@Override
	public void dispatch(NetworkException ex){
		Logger.logException(ex);
        if (ex.getType() == 1){
        	activity.showAlert("Incorrect username or password.\nPlease try again.",
          			"OK", null, null, null);
        } else {
        	super.dispatch(ex);
        }
	}
   
}
