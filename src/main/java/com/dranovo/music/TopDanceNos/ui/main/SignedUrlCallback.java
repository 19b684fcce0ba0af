package com.dranovo.music.TopDanceNos.ui.main;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.comp.network.HttpRequest;
import com.dranovo.music.gslib.comp.network.RequestQueue;

/**
 * Runs when the signed-URL progress dialog times out. It cancels the pending request only when the
 * payload is an HttpRequest and a request queue is registered.
 */
class SignedUrlCallback implements TimeoutListener {
	final MainPresenter presenter;
	final Object payload;
	
	SignedUrlCallback (MainPresenter presenter, Object payload) {
		this.presenter = presenter;
		this.payload = payload;
	}
	
	@Override
	public void onTimeout() {
		if (payload instanceof HttpRequest) {
			RequestQueue requests = (RequestQueue)ComponentRegistry.getComponent(1);
			if (requests != null) {
				requests.cancel((HttpRequest)payload);
			}
		}
	}
}
