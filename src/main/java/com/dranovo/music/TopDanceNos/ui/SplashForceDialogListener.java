/*
 * Handles the button of a forced splash dialog. The stored action decides the next step: a
 * session-expired action restarts the app, a force-upgrade action starts the upgrade, and any
 * other action only closes the dialog.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

import com.dranovo.music.TopDanceNos.GSApplication;

class SplashForceDialogListener implements DialogInterface.OnClickListener {
		final SplashActivity activity;
		/**
		 * Must be non-null, since onClick calls equals on it. Values other than the two constants
		 * compared below cause no action beyond dismissal.
		 */
		final String action;
		SplashForceDialogListener(SplashActivity activity, String action) {
			this.activity = activity;
			this.action = action;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(action.equals("com.dranovo.music.gslib.IntentConstants.extra.value.session.expired")) {
				((GSApplication)activity.getApplication()).restartApp(activity);
			} else if(action.equals("com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade")) {
				((GSApplication)activity.getApplication()).forceUpgrade(activity);
			}
		}
	}
