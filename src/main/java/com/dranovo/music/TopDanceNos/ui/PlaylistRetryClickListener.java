package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PlaylistRetryClickListener implements DialogInterface.OnClickListener {

	final PlaylistErrorCallback host;

	PlaylistRetryClickListener(PlaylistErrorCallback host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Retries with the same sku, days and plan the failed update used.
		host.activity.updatePurchaseOnServer(host.sku, host.days, host.plan);
	}

}
