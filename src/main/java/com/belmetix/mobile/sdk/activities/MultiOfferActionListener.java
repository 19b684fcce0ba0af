package com.belmetix.mobile.sdk.activities;

import android.view.View;

/**
 * A <code>View.OnClickListener</code> meant to assist with
 * the management of various <code>MultiOfferActivity</code>
 * features and controls
 */
class MultiOfferActionListener implements View.OnClickListener {
    final MultiOfferActivity activity;
    
    MultiOfferActionListener(MultiOfferActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // A click is routed to the activity's decline handling.
        activity.onDecline();
    }
}
