package com.dranovo.music.gslib.comp.subscription;

/**
 * State of an in-app purchase as the Market reports it.
 */
public enum PurchaseState {
	PURCHASED,
	REFUNDED
}
