/*
 * Dialog button listener that closes the dialog, then opens SubscriptionActivity from the playlist
 * activity with a plain explicit intent carrying no extras.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SubscriptionLaunchListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;

	SubscriptionLaunchListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent open = new Intent(activity, SubscriptionActivity.class);
		activity.startActivity(open);
	}

}
