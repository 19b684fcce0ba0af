/*
 * OK button handler for the plan-loading error alert: dismisses the dialog and makes the
 * subscription screen's retry button visible again.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;
import android.view.View;

class SubscriptionInfoErrorListener implements DialogInterface.OnClickListener {

	final SubscriptionInfoHandler activity;
	
	SubscriptionInfoErrorListener(SubscriptionInfoHandler act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
	  dialog.dismiss();
	  activity.activity.retryButton.setVisibility(View.VISIBLE);
	}

}
