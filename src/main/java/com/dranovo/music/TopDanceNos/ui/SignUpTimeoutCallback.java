/*
 * Routes a sign-up request timeout from the registration screen to the app controller's shared
 * no-response handling.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class SignUpTimeoutCallback implements TimeoutListener{
	final RegistrationActivity activity;
	SignUpTimeoutCallback(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		activity.appController.onNoResponse();
	}
}
