/*
 * Handles the button of the "profile updated" alert. It always closes the registration activity,
 * and it sets RESULT_OK first only when the handler was created with finishOnSuccess.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ProfileUpdateDialogListener implements DialogInterface.OnClickListener {

	final ProfileUpdateHandler handler;

	ProfileUpdateDialogListener(ProfileUpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(handler.finishOnSuccess)
			handler.activity.setResult(Activity.RESULT_OK);
		handler.activity.finish();
	}
}
