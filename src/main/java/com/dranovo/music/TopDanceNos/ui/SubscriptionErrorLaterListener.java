/*
 * Later button handler for the failed-update alert: dismisses the dialog, then finishes the
 * subscription screen reached through the callback's activity field.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SubscriptionErrorLaterListener implements DialogInterface.OnClickListener {

	final SubscriptionErrorCallback activity;
	
	SubscriptionErrorLaterListener(SubscriptionErrorCallback act){
		activity = act;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      dialog.dismiss();
      activity.activity.finish();
	}

}
