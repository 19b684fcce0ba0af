/*
 * Dialog button handler that dismisses the dialog it was pressed in, whichever button was used.
 */
package com.belmetix.mobile.sdk.activities;

import android.content.DialogInterface;

class OfferDismissListener implements DialogInterface.OnClickListener {

	final OfferActivity activity;


	OfferDismissListener(OfferActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
