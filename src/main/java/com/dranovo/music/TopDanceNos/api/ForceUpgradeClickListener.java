/*
 * OK-button handler for the forced-upgrade dialog: it dismisses the dialog first, then casts the
 * controller's activity's application to GSApplication and asks it to run its upgrade flow with
 * that activity.
 */
package com.dranovo.music.TopDanceNos.api;

import android.content.DialogInterface;

import com.dranovo.music.TopDanceNos.GSApplication;

class ForceUpgradeClickListener implements DialogInterface.OnClickListener {

    ForceUpgradeClickListener(AppController controller) {
        this.presenter = controller;
    }

    final AppController presenter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GSApplication app = (GSApplication) presenter.activity.getApplication();
        app.forceUpgrade(presenter.activity);
    }
}
