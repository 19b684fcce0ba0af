/*
 * Touch handler for the decline button that calls onDecline as soon as a finger goes down rather
 * than on release. It returns true for every event, so the button's own touch handling does not
 * receive them.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.MotionEvent;
import android.view.View;

class OfferDeclineTouchListener implements View.OnTouchListener {
    final OfferActivity offerActivity;
        
    OfferDeclineTouchListener(OfferActivity activity) {
        offerActivity = activity;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event ) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            offerActivity.onDecline();
        }
        return true;
    }

}
