/*
 * Hands any timeout on the settings screen to the app controller's shared no-response handling.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SettingsCallback implements TimeoutListener
{
	final SettingsActivity activity;
	SettingsCallback(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onTimeout() {
		// No screen state is touched here; any recovery is done inside onNoResponse.
		activity.appController.onNoResponse();
	}

}
