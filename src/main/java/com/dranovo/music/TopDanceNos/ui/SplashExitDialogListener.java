/*
 * Handles a splash dialog button that exits. It closes the dialog and then finishes the splash
 * activity.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener
{
	final SplashActivity activity;
	SplashExitDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Finishing the splash activity leaves the app unless other activities remain in the task.
		activity.finish();
	}
}
