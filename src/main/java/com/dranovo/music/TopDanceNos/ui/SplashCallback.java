/*
 * On timeout, runs the splash activity's subscription status check, passing along the refresh flag
 * fixed when the callback was built.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SplashCallback implements TimeoutListener{
	final SplashActivity activity;
	/**
	 * Passed unchanged to checkSubscriptionStatus, so one callback class can serve both a
	 * refreshing and a non-refreshing check.
	 */
	final boolean refresh;
	SplashCallback(SplashActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onTimeout() {
		activity.checkSubscriptionStatus(refresh);

	}
}
