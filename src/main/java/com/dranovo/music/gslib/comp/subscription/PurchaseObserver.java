/*
 * Base for one screen's billing listener. Subclasses implement the three abstract callbacks. The
 * package-private post methods wrap each answer in a Runnable posted to the handler given at
 * construction, so the callbacks run on that handler's thread rather than the caller's.
 */
package com.dranovo.music.gslib.comp.subscription;

import android.app.Activity;
import android.os.Handler;

/**
 * Hears the Market billing service's answers for one screen. The answers arrive through
 * PurchaseObserverRegistry and are handed on on the screen's handler thread.
 */
public abstract class PurchaseObserver {
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState state, String itemId, int quantity, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode);

	/**
	 * Both post methods are final, so a subclass cannot skip the handler. Their parameters are
	 * final so the anonymous Runnable can capture them.
	 */
	final void postRequestPurchaseResponse(final PurchaseRequest request, final ResponseCode responseCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	final void postPurchaseStateChange(final PurchaseState state, final String itemId, final int quantity,
			final long purchaseTime, final String developerPayload) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onPurchaseStateChange(state, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
