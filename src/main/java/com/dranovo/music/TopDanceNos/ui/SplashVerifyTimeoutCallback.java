/*
 * Turns a verify request timeout into a NetworkException with code 2007 and passes it to the
 * handler's dispatch. A timeout then reaches the same alert or base handling as a network failure.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class SplashVerifyTimeoutCallback implements TimeoutListener{
	final SplashActivity activity;
	/**
	 * Usually a SplashVerifyHandler, whose dispatch override handles the synthetic timeout.
	 */
	final ResponseHandler handler;

	SplashVerifyTimeoutCallback(SplashActivity activity, ResponseHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onTimeout() {
		handler.dispatch(new NetworkException(2007, "Network timeout exception", null));
	}
}
