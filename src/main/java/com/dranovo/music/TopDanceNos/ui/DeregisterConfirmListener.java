/*
 * Handles the Ok button of the de-register confirmation dialog: it closes the dialog and then asks
 * the settings activity to de-register the device.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DeregisterConfirmListener implements DialogInterface.OnClickListener {

	final DeregisterClickListener clickListener;

	DeregisterConfirmListener(DeregisterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed first, so any progress dialog that deregisterDevice opens is not
		// stacked under the alert.
		clickListener.activity.deregisterDevice();
	}
}
