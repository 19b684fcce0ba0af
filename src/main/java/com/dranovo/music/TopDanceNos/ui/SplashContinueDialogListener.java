/*
 * Handles a splash dialog button that lets the user continue. It closes the dialog and then enters
 * the app through continueToApp.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SplashContinueDialogListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;
	SplashContinueDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismissed before continueToApp, so the dialog is not left open over the next screen.
		activity.continueToApp();
	}
}
