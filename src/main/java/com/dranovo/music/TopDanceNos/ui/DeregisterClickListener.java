/*
 * Starts the de-register flow from the settings screen: it plays the click animation, then asks
 * the user to confirm before anything changes.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class DeregisterClickListener implements View.OnClickListener {
	final SettingsActivity activity;
	DeregisterClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.deregisterButton.startAnimation(activity.clickAnimation);
		// Both dialog listeners get this instance, so the Ok path can reach the activity through
		// clickListener.activity.
		activity.showAlert("This will de-register your device from TuneVault server and wipe out purchased subscription information from this device.", "Ok", new DeregisterConfirmListener(this), "Cancel", new DeregisterCancelListener(this));
	}
}
