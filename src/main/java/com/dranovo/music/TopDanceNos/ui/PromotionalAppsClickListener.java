/*
 * Opens the promotional apps screen from the settings screen, after playing the shared click
 * animation on its button.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.view.View;

class PromotionalAppsClickListener implements View.OnClickListener{
	final SettingsActivity activity;
	PromotionalAppsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.promotionalAppsButton.startAnimation(activity.clickAnimation);
		Intent intent = new Intent(activity, PromotionalAppsActivity.class);
		// Started without a result request, so the settings screen stays below it and is shown
		// again when the user goes back.
		activity.startActivity(intent);
	}
}
