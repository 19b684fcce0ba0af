/*
 * Opens the profile editor from the settings screen. It reuses the registration activity, with an
 * action that selects the profile-update page.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {
		final SettingsActivity activity;
		ProfileEditClickListener(SettingsActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			activity.editProfileButton.startAnimation(activity.clickAnimation);
			Intent intent = new Intent(activity, RegistrationActivity.class);
			intent.setAction("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.update.profile.page");
			// The activity is started without a result request, so settings gets no callback when
			// the editor closes.
			activity.startActivity(intent);

		}
	}
