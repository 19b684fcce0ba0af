/*
 * Serves the Exit button of MainPresenter's offline dialog. A click dismisses the dialog and asks
 * GSApplication to stop the sync service for the presenter's activity.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.content.DialogInterface;

import com.dranovo.music.TopDanceNos.GSApplication;

class ExitAppListener implements DialogInterface.OnClickListener {
	final MainPresenter presenter;
	ExitAppListener(MainPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		GSApplication application = (GSApplication)presenter.activity.getApplication();
		application.stopSyncService(presenter.activity);
	}

}
