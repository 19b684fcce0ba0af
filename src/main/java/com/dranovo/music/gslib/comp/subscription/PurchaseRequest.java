package com.dranovo.music.gslib.comp.subscription;

/**
 * A purchase asked of the Market billing service: the product and the developer payload.
 */
public class PurchaseRequest {
	public final String productId;
	public final String developerPayload;

	public PurchaseRequest(String productId, String developerPayload) {
		this.productId = productId;
		this.developerPayload = developerPayload;
	}
}
