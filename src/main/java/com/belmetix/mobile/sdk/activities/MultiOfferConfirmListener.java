package com.belmetix.mobile.sdk.activities;

import android.view.View;

/**
 * A <code>View.OnClickListener</code> meant to assist with
 * the management of various <code>MultiOfferActivity</code>
 * features and controls
 */
class MultiOfferConfirmListener implements View.OnClickListener {
    final MultiOfferActivity activity;
    
    MultiOfferConfirmListener(MultiOfferActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View incoming) {
        // A click calls onConfirm on the activity.
        activity.onConfirm();
    }
}
