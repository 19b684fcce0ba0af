/*
 * Handles the retry button of a splash error dialog. It closes the dialog and checks the
 * subscription status again with refresh on.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class SplashRetryDialogListener implements DialogInterface.OnClickListener {
		final SplashActivity activity;
		SplashRetryDialogListener(SplashActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// true asks for a refreshed check rather than one from cached state.
			activity.checkSubscriptionStatus(true);
		}
	}
