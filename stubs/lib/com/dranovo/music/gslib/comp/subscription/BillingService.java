/*
 * Stand-in for the Market in-app billing service: no store is reached. Billing is supported and a
 * purchase request is taken, but the answer is unpaid (the buyer cancels) unless a test's own call
 * to payNextPurchase says the next one is paid.
 */
package com.dranovo.music.gslib.comp.subscription;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingService {
	private static boolean payNext = false;

	/** Test hook: the next purchase request is paid. */
	public static void payNextPurchase() {
		payNext = true;
	}

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return true;
	}

	/**
	 * Takes the request and answers on the main thread's next turn, through
	 * PurchaseObserverRegistry: cancelled by the buyer, or, after payNextPurchase, accepted and
	 * then purchased.
	 */
	public boolean requestPurchase(final String productId, final String developerPayload) {
		final boolean paid = payNext;
		payNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PurchaseRequest request = new PurchaseRequest();
				if (!paid) {
					PurchaseObserverRegistry.responseCodeReceived(request, ResponseCode.RESULT_USER_CANCELED);
					return;
				}
				PurchaseObserverRegistry.responseCodeReceived(request, ResponseCode.RESULT_OK);
				PurchaseObserverRegistry.purchaseResponse(PurchaseState.PURCHASED, productId, 1,
						System.currentTimeMillis(), developerPayload);
			}
		});
		return true;
	}

	public void unbind() {
	}
}
