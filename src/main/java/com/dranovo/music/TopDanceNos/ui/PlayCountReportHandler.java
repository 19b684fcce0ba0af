package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class PlayCountReportHandler extends ResponseHandler {

	final PlaylistActivity activity;
	final OfflineStatsStore loader;

	PlayCountReportHandler(PlaylistActivity activity, ResponseListener l, OfflineStatsStore loader) {
		super(l);
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void handleResult(Message msg) {
		// A successful response only clears the loader; the message itself is not read.
		loader.clear();
	}

	@Override
	public void dispatch(NetworkException error) {
		// Failures are only logged, and the loader is left as it was.
		Logger.logException(error);
	}
	
}
