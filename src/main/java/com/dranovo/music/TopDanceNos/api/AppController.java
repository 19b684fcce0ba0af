/*
 * Turns network-layer ResponseListener callbacks into alert dialogs that are shown through the
 * injected DialogPresenter. Every callback funnels into showDialog with a fixed message. Only an
 * expired session and a forced upgrade attach an OK handler, RestartClickListener and
 * ForceUpgradeClickListener; the network, error and no-response cases pass null, so OK simply
 * closes the dialog.
 */
package com.dranovo.music.TopDanceNos.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dranovo.music.gslib.dialog.DialogPresenter;
import com.dranovo.music.gslib.comp.network.ResponseListener;

/**
 * Shows dialogs for session, upgrade and network errors.
 */
public class AppController implements ResponseListener {

    private final DialogPresenter dialogHost;
    /**
     * Package-private because both click listeners read it to reach the application object and to
     * pass the activity on.
     */
    final Activity activity;

    public AppController(DialogPresenter dialogPresenter, Activity activity) {
        this.dialogHost = dialogPresenter;
        this.activity = activity;
    }

    /**
     * setCancelable(false) stops the back key from dismissing the dialog, so the user must press
     * OK and any attached restart or upgrade handler gets its chance to run. Display is delegated
     * to dialogHost instead of calling show() on the dialog.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", listener);
        AlertDialog alert = builder.create();
        dialogHost.show(alert, null);
    }

    @Override
    public void onAuthFailed() {
        showDialog("Your current session is expired. Please login again.", new RestartClickListener(this));
    }

    @Override
    public void onError(RuntimeException e) {
        // The exception is not inspected; the user sees the same message as onNetworkException.
        showDialog("There is some network issue while processing your request.\nPlease try again.", null);
    }

    @Override
    public void onForceUpgrade() {
        showDialog("A new version of application is available in market. Please install the update for continue using the application.",
                new ForceUpgradeClickListener(this));
    }

    @Override
    public void onNetworkException() {
        showDialog("There is some network issue while processing your request.\nPlease try again.", null);
    }

    @Override
    public void onNoNetwork() {
        showDialog("Internet connection not available. Please check your network settings for active internet connection.", null);
    }

    public void onNoResponse() {
        showDialog("No response from server. Please try again.", null);
    }
}
