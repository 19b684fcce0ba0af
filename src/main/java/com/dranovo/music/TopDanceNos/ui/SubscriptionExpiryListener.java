/*
 * OK button handler for the expiry alert: dismisses the dialog, then finishes the subscription
 * screen reached through the two parent fields.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SubscriptionExpiryListener implements DialogInterface.OnClickListener {

	final SubscriptionExpiryHandler parent;
	
	SubscriptionExpiryListener(SubscriptionExpiryHandler hnd){
		parent = hnd;
	}

	 @Override
	public void onClick(DialogInterface dialog, int which) {
		
      dialog.dismiss();
      parent.parent.activity.finish();
	}

}
