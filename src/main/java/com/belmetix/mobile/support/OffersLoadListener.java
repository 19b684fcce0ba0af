/*
 * Callback contract through which OffersLoadTask reports the start, the loaded offers, and
 * cancellation.
 */
package com.belmetix.mobile.support;

import com.belmetix.mobile.model.Offer;

public interface OffersLoadListener {
	void onOffersLoaded(Offer[] offers);
	void onOffersLoadCancelled();
	void onOffersLoadStarted();
}
