/*
 * Dialog button listener that dismisses the dialog and then acts on the stored value. A
 * session-expired value restarts the app, and a force-upgrade value starts the upgrade through
 * GSApplication.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

import com.dranovo.music.TopDanceNos.GSApplication;

class SessionDialogListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;
	final String value;

	SessionDialogListener(PlaylistActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Matching is an exact string comparison, and any other value only closes the dialog;
		// value must be non-null because equals is called on it.
		if (value.equals("com.dranovo.music.gslib.IntentConstants.extra.value.session.expired")) {
			GSApplication gsApp = (GSApplication) activity.getApplication();
			gsApp.restartApp(activity);
		} else if (value.equals("com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade")) {
			GSApplication gsApp = (GSApplication) activity.getApplication();
			gsApp.forceUpgrade(activity);
		}
	}

}
