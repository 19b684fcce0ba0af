/*
 * Dialog button listener for declining the offline feature offer; a click only records in
 * AppPreferences that the offline feature question has been answered.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

import com.dranovo.music.gslib.util2.AppPreferences;

class OfflinePromoDeclineListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;

	OfflinePromoDeclineListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPreferences.setOfflineFeatureResponded();
	}

}
