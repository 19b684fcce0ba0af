package com.dranovo.music.gslib.comp.subscription;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered purchase observers. The billing service reports its answers here, and each
 * answer goes to every observer registered at that time.
 */
public class PurchaseObserverRegistry {
	private static final CopyOnWriteArrayList<PurchaseObserver> observers = new CopyOnWriteArrayList<PurchaseObserver>();

	/**
	 * Registering an observer twice keeps it once.
	 */
	public static void register(PurchaseObserver observer) {
		observers.addIfAbsent(observer);
	}

	public static void unregister(PurchaseObserver observer) {
		observers.remove(observer);
	}

	public static void responseCodeReceived(PurchaseRequest request, ResponseCode responseCode) {
		for (PurchaseObserver observer : observers) {
			observer.postRequestPurchaseResponse(request, responseCode);
		}
	}

	public static void purchaseResponse(PurchaseState state, String itemId, int quantity, long purchaseTime,
			String developerPayload) {
		for (PurchaseObserver observer : observers) {
			observer.postPurchaseStateChange(state, itemId, quantity, purchaseTime, developerPayload);
		}
	}
}
