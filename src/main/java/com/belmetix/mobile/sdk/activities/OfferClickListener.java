/*
 * Forwards any click on its view to the held offer activity's openPrivacyPolicy method.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.View;
import android.view.View.OnClickListener;

class OfferClickListener implements OnClickListener {

	final OfferActivity activity;


	OfferClickListener(OfferActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		this.activity.openPrivacyPolicy();
	}

}
