/*
 * OK-button handler for the session-expired dialog: it dismisses the dialog, then casts the
 * controller's activity's application to GSApplication and asks it to restart the app from that
 * activity.
 */
package com.dranovo.music.TopDanceNos.api;

import android.content.DialogInterface;

import com.dranovo.music.TopDanceNos.GSApplication;

class RestartClickListener implements DialogInterface.OnClickListener {

    RestartClickListener(AppController controller) {
        this.presenter = controller;
    }

    final AppController presenter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GSApplication app = (GSApplication) presenter.activity.getApplication();
        app.restartApp(presenter.activity);
    }
}
