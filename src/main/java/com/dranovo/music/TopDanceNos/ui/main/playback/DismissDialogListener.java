/*
 * Closes the dialog whose OK button was pressed; BuyResponseHandler attaches it to its
 * non-cancelable network-error alert.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final BuyResponseHandler parent;

    DismissDialogListener(BuyResponseHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
