/*
 * Handles the Cancel button of the de-register confirmation dialog: it only closes the dialog, so
 * the device stays registered.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DeregisterCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Kept so this listener can reach the click listener that opened the dialog, as the confirm
	 * listener does.
	 */
	final DeregisterClickListener clickListener;

	DeregisterCancelListener(DeregisterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
