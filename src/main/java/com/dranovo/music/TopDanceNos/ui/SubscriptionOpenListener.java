/*
 * Dialog button listener that dismisses the dialog and starts SubscriptionActivity with an
 * explicit intent that carries no extras.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SubscriptionOpenListener implements DialogInterface.OnClickListener {

	final PlaylistActivity activity;

	SubscriptionOpenListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent open = new Intent(activity, SubscriptionActivity.class);
		activity.startActivity(open);
	}

}
