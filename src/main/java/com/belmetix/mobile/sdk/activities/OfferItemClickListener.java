package com.belmetix.mobile.sdk.activities;

import android.view.View;

import com.belmetix.mobile.sdk.layouts.OfferListItem;

/**
 * A <code>View.OnClickListener</code> meant to assist with
 * the management of various <code>MultiOfferActivity</code>
 * features and controls
 */
class OfferItemClickListener implements View.OnClickListener {
    final MultiOfferActivity activity;
    
    OfferItemClickListener(MultiOfferActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View view) {
		// Attach only to OfferListItem views; any other view throws ClassCastException on click.
		OfferListItem item = (OfferListItem) view;
		item.toggleChecked();
	}
	
}
