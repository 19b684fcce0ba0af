/*
 * Dialog button handler that calls closeActivity on the held confirmation activity, ignoring which
 * button was pressed.
 */
package com.belmetix.mobile.sdk.activities;

import android.content.DialogInterface;

class OfferConfirmationDialogListener implements DialogInterface.OnClickListener {

	final OfferConfirmationActivity activity;


	OfferConfirmationDialogListener(OfferConfirmationActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.closeActivity();
	}

}
