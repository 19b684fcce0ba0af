/*
 * Serves the Go Offline! button of MainPresenter's offline dialog: it dismisses the dialog and
 * then calls openOfflinePlaylist.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.content.DialogInterface;

class GoOfflineListener implements DialogInterface.OnClickListener {
	final MainPresenter presenter;
	GoOfflineListener(MainPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		presenter.openOfflinePlaylist();
	}
}
