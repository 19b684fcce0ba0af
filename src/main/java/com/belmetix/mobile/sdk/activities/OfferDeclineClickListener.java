/*
 * Click handler for the offer decline button that forwards to the activity's onDecline, which by
 * default finishes the screen.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.View;

class OfferDeclineClickListener implements View.OnClickListener {
    final OfferActivity offerActivity;
        
    OfferDeclineClickListener(OfferActivity activity) {
        offerActivity = activity;
    }
    
    @Override
    public void onClick(View view) {
        offerActivity.onDecline();
    }
}
