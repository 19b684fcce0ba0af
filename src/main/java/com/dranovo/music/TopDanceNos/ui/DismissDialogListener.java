/*
 * Dialog button handler that only dismisses the dialog; it serves as the "Later" choice of the
 * purchase alert raised by PanelClickListener.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final PanelClickListener clickListener;
	
	DismissDialogListener(final PanelClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
	}
}
