/*
 * Handles the "Go Online!" button shown after de-registration when an online check is needed. It
 * returns to the playlist screen with an action that marks the device as unregistered.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;
import android.content.Intent;

class GoOnlineDialogListener implements DialogInterface.OnClickListener {
	final DeregisterResponseHandler handler;
	GoOnlineDialogListener(DeregisterResponseHandler deregisterResponseHandler) {
		this.handler = deregisterResponseHandler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(handler.activity, PlaylistActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing
		// PlaylistActivity in the task, including the settings screen, instead of stacking a new
		// copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("com.dranovo.music.TopDanceNos.common.appintentconstants.action.device.unregistered");
		handler.activity.startActivity(intent);
	}
}
