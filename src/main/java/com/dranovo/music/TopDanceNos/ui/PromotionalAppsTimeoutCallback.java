package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

/**
 * On timeout, the activity's controller tells the user the server did not answer.
 */
class PromotionalAppsTimeoutCallback implements TimeoutListener
{
	final PromotionalAppsActivity activity;
	
	PromotionalAppsTimeoutCallback(final PromotionalAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTimeout()
	{
		activity.appController.onNoResponse();
	}
}
