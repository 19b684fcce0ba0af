/*
 * Dialog button handler whose click does nothing, so pressing its button results only in the
 * AlertDialog's own dismissal.
 */
package com.belmetix.mobile.sdk.activities;

import android.content.DialogInterface;

/**
 * A <code>DialogInterface.OnClickListener</code> that is NoOp
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MultiOfferActivity activity;

    NoOpDialogListener(MultiOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /* do Nothing */
    }
    
}
