/*
 * On timeout, continues the splash flow by checking the subscription and proceeding, the same step
 * a finished session or verify request leads to.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SplashContinueCallback implements TimeoutListener{

	final SplashActivity activity;
	SplashContinueCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		activity.checkSubscriptionAndProceed();
	}
}
