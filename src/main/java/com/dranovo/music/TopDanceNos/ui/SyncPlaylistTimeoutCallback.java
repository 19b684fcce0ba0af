package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SyncPlaylistTimeoutCallback implements TimeoutListener {

	final PlaylistActivity activity;

	SyncPlaylistTimeoutCallback(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		// A sync's playlist fetch that times out ends as a failed one: the alert, and the sync
		// buttons back.
		activity.showNetworkError();
	}

}
