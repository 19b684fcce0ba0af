package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistRetryClickListener implements DialogInterface.OnClickListener {

	final PlaylistErrorCallback host;

	PlaylistRetryClickListener(PlaylistErrorCallback host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Retries with the same sku, code and payload the failed load used.
		host.activity.loadPlaylist(host.sku, host.code, host.payload);
	}

}
