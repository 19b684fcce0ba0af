/*
 * Closes the settings screen when its back button is pressed.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener
	{
		final SettingsActivity activity;
		SettingsBackClickListener(SettingsActivity activity)
		{
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			// The animation is started on the button just before finish(), so it may not be seen
			// once the activity is gone.
			activity.backButton.startAnimation(activity.clickAnimation);
			activity.finish();
		}
	}
