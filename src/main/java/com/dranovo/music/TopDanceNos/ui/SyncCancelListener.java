package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;

import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;

class SyncCancelListener implements DialogInterface.OnClickListener
{
	final PlaylistActivity activity;
	
	final SyncManager syncTask;
	
	SyncCancelListener(final PlaylistActivity activity, final SyncManager syncTask)
	{
		this.activity = activity;
		this.syncTask = syncTask;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
		// The flag is cleared before cancelling, so the next Sync tap starts a new sync rather
		// than cancelling again. Going online comes last.
		activity.syncManager.setSyncMode(false);
		syncTask.cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED);
		activity.goOnline(true);
	}
}
