package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

/**
 * A timeout of the deregister request goes to the app controller's shared handling.
 */
class DeregisterTimeoutCallback implements TimeoutListener {
	final SettingsActivity activity;
	DeregisterTimeoutCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		activity.appController.onNoResponse();
	}

}
