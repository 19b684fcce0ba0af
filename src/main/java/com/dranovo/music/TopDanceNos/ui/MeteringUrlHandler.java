/*
 * Response handler for the metering URL request. On success the returned string goes straight to
 * the activity's reportPlayCounts.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class MeteringUrlHandler extends ResponseHandler {

	final PlaylistActivity activity;

	MeteringUrlHandler(PlaylistActivity activity, ResponseListener l) {
		super(l);
		this.activity = activity;
	}

	@Override
	public void handleResult(Message msg) {
		// The response string is the metering URL the play counts are reported to.
		activity.reportPlayCounts((String) msg.obj);
	}

	/**
	 * A failed lookup is only logged, so no play counts are reported and the user is not told.
	 */
	@Override
	public void dispatch(NetworkException error) {
		Logger.logException(error);
	}

}
