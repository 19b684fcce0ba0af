package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

class SettingsLogoutClickListener implements View.OnClickListener
	{
		final SettingsActivity activity;
		SettingsLogoutClickListener(SettingsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The animation starts first; logout runs right away without waiting for it.
			activity.logoutButton.startAnimation(activity.clickAnimation);
			activity.logout();
		}
	}
