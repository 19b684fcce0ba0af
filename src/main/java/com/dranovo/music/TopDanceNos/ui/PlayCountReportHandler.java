package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class PlayCountReportHandler extends ResponseHandler {

	final PlaylistActivity activity;
	final OfflineStatsStore statsStore;

	PlayCountReportHandler(PlaylistActivity activity, ResponseListener l, OfflineStatsStore statsStore) {
		super(l);
		this.activity = activity;
		this.statsStore = statsStore;
	}

	@Override
	public void handleResult(Message msg) {
		// A successful response only clears the stats store; the message itself is not read.
		statsStore.clear();
	}

	@Override
	public void dispatch(NetworkException error) {
		// Failures are only logged, and the stats store is left as it was.
		Logger.logException(error);
	}
	
}
