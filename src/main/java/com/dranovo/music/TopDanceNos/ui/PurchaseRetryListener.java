/*
 * Retry button of the purchase alert raised by PanelClickListener: asks that listener's playlist
 * activity to sync the purchase, and does not dismiss the dialog itself.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class PurchaseRetryListener implements DialogInterface.OnClickListener
{
	final PanelClickListener clickListener;
	
	PurchaseRetryListener(final PanelClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		clickListener.activity.syncPurchase();
	}
}
