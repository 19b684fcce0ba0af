/*
 * Dialog button handler that finishes the MultiOfferActivity it was built with, whichever dialog
 * or button index triggered the click.
 */
package com.belmetix.mobile.sdk.activities;

import android.content.DialogInterface;

/**
 * A <code>DialogInterface.OnClickListener</code> that
 * finishes the <code>MultiOfferActivity</code>
 */
class FinishDialogListener implements DialogInterface.OnClickListener {
    final MultiOfferActivity activity;

    FinishDialogListener(MultiOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
}
