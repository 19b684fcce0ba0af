/*
 * Serves the OK button of the error alert that MainPresenter shows for a thrown error. A click
 * dismisses the alert, then uses the error value it was created with: the session-expired value
 * asks GSApplication to restart the app, the force-upgrade value asks it to force an upgrade, and
 * any other value only dismisses.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.content.DialogInterface;

import com.dranovo.music.TopDanceNos.GSApplication;

class ErrorDialogListener implements DialogInterface.OnClickListener {
	final MainPresenter presenter;
	final String action;
	
	ErrorDialogListener(MainPresenter presenter, String action) {
		this.presenter = presenter;
		this.action = action;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		if (action.equals("com.dranovo.music.gslib.IntentConstants.extra.value.session.expired")) {
			GSApplication app = (GSApplication)presenter.activity.getApplication();
			app.restartApp(presenter.activity);
		} else if (action.equals("com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade")) {
			GSApplication app = (GSApplication)presenter.activity.getApplication();
			app.forceUpgrade(presenter.activity);
		}
	}
}
