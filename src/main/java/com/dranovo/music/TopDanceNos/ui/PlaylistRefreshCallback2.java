package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class PlaylistRefreshCallback2 implements TimeoutListener {

	final PlaylistActivity activity;

	PlaylistRefreshCallback2(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		// A sync's playlist fetch that times out ends as a failed one: the alert, and the sync
		// buttons back.
		activity.showNetworkError();
	}

}
