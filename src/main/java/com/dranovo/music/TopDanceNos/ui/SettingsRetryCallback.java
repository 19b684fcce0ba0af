package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

/**
 * Timeouts of retry requests go to the app controller's shared handling.
 */
class SettingsRetryCallback implements TimeoutListener
{
	final SettingsActivity activity;
	SettingsRetryCallback(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onTimeout() {
		activity.appController.onNoResponse();
	}

}
