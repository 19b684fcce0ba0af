/*
 * Callback contract through which OfferImageTask reports the start, the offer with its image, and
 * cancellation.
 */
package com.belmetix.mobile.support;

import com.belmetix.mobile.model.ImageOffer;

public interface OfferImageListener {
	void onOfferImageLoaded(ImageOffer offer);
	void onOfferImageLoadCancelled();
	void onOfferImageLoadStarted();
}
