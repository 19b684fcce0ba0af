/*
 * Handles a successful logout response. It closes the progress dialog and restarts the application
 * from the settings screen.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.TopDanceNos.GSApplication;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;

class LogoutResponseHandler extends ResponseHandler {
		final SettingsActivity activity;
		LogoutResponseHandler(SettingsActivity activity, ResponseListener l) {
			super(l);
			this.activity = activity;
		}

		@Override
		public void handleResult(Message msg) {
			// The progress dialog is dismissed before the restart, while the activity is still
			// alive. The cast below requires the application object to be a GSApplication.
			activity.activityHelper.dismissDialog();
			((GSApplication)activity.getApplication()).restartApp(activity);
		}
	}
