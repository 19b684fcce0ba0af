/*
 * Shows a non-cancelable alert saying the server did not respond when the progress dialog from
 * PlayerTabsView.startBuy times out. Its OK button has no listener, so on Android pressing it just
 * dismisses the dialog.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.AlertDialog;

import com.dranovo.music.gslib.base.TimeoutListener;

class NoResponseCallback implements TimeoutListener {

    final PlayerTabsView tabs;

    NoResponseCallback(PlayerTabsView tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onTimeout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(tabs.activity);
        builder.setMessage("No response from server. Please try again.").setCancelable(false).setPositiveButton(
                "OK", null);
        tabs.dialogHost.show(builder.create(), null);
    }
}
