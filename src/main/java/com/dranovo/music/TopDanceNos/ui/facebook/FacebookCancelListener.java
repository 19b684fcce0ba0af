/*
 * OK button listener for the Facebook connect error dialog; it sets RESULT_CANCELED and finishes
 * the activity, which ends the connect flow for its caller.
 */
package com.dranovo.music.TopDanceNos.ui.facebook;

import android.app.Activity;
import android.content.DialogInterface;

class FacebookCancelListener implements DialogInterface.OnClickListener {

	final FacebookConnectActivity activity;

	FacebookCancelListener(FacebookConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
