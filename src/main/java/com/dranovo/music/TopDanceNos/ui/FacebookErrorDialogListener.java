/*
 * Handles the single button of the login-error alert. It closes the dialog, signs the session out
 * if a SessionLogout is registered, and then finishes the splash activity.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.logout.SessionLogout;

class FacebookErrorDialogListener implements DialogInterface.OnClickListener {
		final FacebookLoginHandler handler;
		FacebookErrorDialogListener(FacebookLoginHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Registry slot 4 is cast to SessionLogout; when it is null, sign-out is skipped but
			// the activity still finishes.
			SessionLogout sessionLogout = (SessionLogout)ComponentRegistry.getComponent(4);
			if(sessionLogout != null) {
				sessionLogout.signOut();
			}
			handler.activity.finish();
		}
	}
