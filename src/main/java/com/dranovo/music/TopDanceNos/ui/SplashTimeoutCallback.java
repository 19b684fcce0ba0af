/*
 * Turns a splash request timeout into a NetworkException with code 2007 and passes it to the given
 * handler's dispatch. A timeout then takes the same error path as a failed response.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;

class SplashTimeoutCallback implements TimeoutListener{
	final SplashActivity activity;
	/**
	 * The handler that receives the synthetic exception; its own dispatch override decides what a
	 * timeout does.
	 */
	final ResponseHandler handler;
	SplashTimeoutCallback(SplashActivity activity, ResponseHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onTimeout() {
		handler.dispatch(new NetworkException(2007, "Network timeout exception", null));
	}
}
