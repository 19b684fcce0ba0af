/*
 * Handles the single button of the "deregistered successfully" alert when no online check is
 * needed. It only dismisses the dialog.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DeregisteredDismissListener implements DialogInterface.OnClickListener {
	/**
	 * A reference back to the response handler that built the alert, kept so the listener can
	 * reach its activity.
	 */
	final DeregisterResponseHandler handler;
	DeregisteredDismissListener(DeregisterResponseHandler deregisterResponseHandler) {
		this.handler = deregisterResponseHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
