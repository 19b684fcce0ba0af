package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

/**
 * On timeout, the activity's controller tells the user the server did not answer.
 */
class ProfileUpdateTimeoutCallback implements TimeoutListener
{
	final RegistrationActivity activity;
	
	ProfileUpdateTimeoutCallback(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTimeout()
	{
		activity.appController.onNoResponse();
	}
}
