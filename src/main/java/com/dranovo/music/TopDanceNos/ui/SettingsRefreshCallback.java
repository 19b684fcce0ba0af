package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

/**
 * Timeouts of refresh requests go to the app controller's shared handling.
 */
class SettingsRefreshCallback implements TimeoutListener {
	final SettingsActivity activity;
	SettingsRefreshCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		activity.appController.onNoResponse();
	}

}
