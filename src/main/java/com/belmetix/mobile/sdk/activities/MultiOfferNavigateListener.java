package com.belmetix.mobile.sdk.activities;

import android.view.View;

/**
 * A <code>View.OnClickListener</code> meant to assist with
 * the management of various <code>MultiOfferActivity</code>
 * features and controls
 */
class MultiOfferNavigateListener implements View.OnClickListener {
    final MultiOfferActivity activity;
    
    MultiOfferNavigateListener(MultiOfferActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View incoming) {
		// The activity's openPrivacyPolicy supplies the URL to show.
		this.activity.openPrivacyPolicy();
	}
	
}
