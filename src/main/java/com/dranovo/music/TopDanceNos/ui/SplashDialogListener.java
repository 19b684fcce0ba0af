/*
 * Dialog button handler on the splash screen that closes the dialog and then checks subscription
 * status again, passing false.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SplashDialogListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;
	
	SplashDialogListener(SplashActivity act){
		activity = act;
	}

    @Override
    public void onClick(DialogInterface dlg, int which){
    	dlg.dismiss();
    	activity.checkSubscriptionStatus(false);
        
    }
	 
}
