/*
 * Confirm button handler that calls submit only when validateFields returns true; when validation
 * fails, validateFields has already shown the error dialog.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.View;

class OfferConfirmClickListener implements View.OnClickListener {
    final OfferActivity offerActivity;
    
    OfferConfirmClickListener(OfferActivity activity) {
        offerActivity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if(offerActivity.validateFields()) {
            offerActivity.submit();
        }
    }
}
