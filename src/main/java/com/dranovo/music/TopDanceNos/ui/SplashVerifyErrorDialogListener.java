/*
 * Handles the button of the verify-error alert on the splash screen: it closes the dialog, signs
 * out when a SessionLogout is registered at slot 4, and finishes the activity.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.logout.SessionLogout;

class SplashVerifyErrorDialogListener implements DialogInterface.OnClickListener {
		final SplashVerifyHandler handler;
		SplashVerifyErrorDialogListener(SplashVerifyHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Like the Facebook error dialog, this one signs out and closes the splash activity.
			SessionLogout sessionLogout = (SessionLogout)ComponentRegistry.getComponent(4);
			if(sessionLogout != null) {
				sessionLogout.signOut();
			}
			// Finishing happens even when no SessionLogout is registered.
			handler.activity.finish();
		}
	}
