package com.belmetix.mobile.sdk.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A <code>View.OnTouchListener</code> meant to assist with
 * the management of various <code>MultiOfferActivity</code>
 * features and controls
 */
class MultiOfferTouchListener  implements View.OnTouchListener {
    final MultiOfferActivity activity;
	
	MultiOfferTouchListener(MultiOfferActivity activity) {
	    this.activity = activity;
	}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Declines on press rather than release, and returns true for every touch event.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.onDecline();
        }
        return true;
    }
	
}
