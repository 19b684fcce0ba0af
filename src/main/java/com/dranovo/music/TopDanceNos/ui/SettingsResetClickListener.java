package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class SettingsResetClickListener implements View.OnClickListener
	{
		final SettingsActivity activity;
		SettingsResetClickListener(SettingsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View paramV) {
			// The animation starts first; reset runs right away without waiting for it.
			activity.resetButton.startAnimation(activity.clickAnimation);
			activity.reset();
		}
	}
