/*
 * Dialog button handler that finishes the held registration activity, whatever button was pressed.
 */
package com.belmetix.mobile.sdk.activities;

import android.content.DialogInterface;

class RegistrationDialogListener implements DialogInterface.OnClickListener {

	final RegistrationActivity activity;


	RegistrationDialogListener(RegistrationActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}

}
