/*
 * Dialog button handler that dismisses the dialog and then finishes the promotional apps activity,
 * reached through the callback that built the alert.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener
{
	final PromotionalAppsCallback callback;
	
	FinishActivityListener(final PromotionalAppsCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
		callback.activity.finish();
	}
}
