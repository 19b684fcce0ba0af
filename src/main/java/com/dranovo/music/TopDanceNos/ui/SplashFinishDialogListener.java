/*
 * Handles a splash dialog button that ends the splash screen. It closes the dialog and finishes
 * the activity, the same as SplashExitDialogListener.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SplashFinishDialogListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;
	SplashFinishDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed before finish().
		activity.finish();
	}
}
