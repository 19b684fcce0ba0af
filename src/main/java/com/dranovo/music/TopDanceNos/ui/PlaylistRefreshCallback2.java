package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class PlaylistRefreshCallback2 implements TimeoutListener {

	final PlaylistActivity activity;

	PlaylistRefreshCallback2(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		// Refreshes the activity once the timeout fires.
		activity.showNetworkError();
	}

}
