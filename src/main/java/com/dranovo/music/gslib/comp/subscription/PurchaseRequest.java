package com.dranovo.music.gslib.comp.subscription;

/**
 * A purchase asked of the Market billing service.
 */
public class PurchaseRequest {
}
