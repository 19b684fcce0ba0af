package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

/**
 * A timeout of the device name update goes to the app controller's shared handling.
 */
class DeviceNameTimeoutCallback implements TimeoutListener
{
	final SettingsActivity activity;
	DeviceNameTimeoutCallback(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onTimeout() {
		activity.appController.onNoResponse();
	}

}
