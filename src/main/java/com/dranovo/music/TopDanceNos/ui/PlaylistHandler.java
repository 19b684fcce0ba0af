/*
 * Refreshes the playlist screen on each message, and while sync mode is on it also shows how many
 * songs are marked out of 100. The activity is held through a weak reference, so a message handled
 * after the activity has been collected does nothing.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Handler;
import android.os.Message;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

import java.lang.ref.WeakReference;

class PlaylistHandler extends Handler
{
	WeakReference activityRef;

	public PlaylistHandler(PlaylistActivity activity)
	{
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(final Message msg)
	{
		final PlaylistActivity activity = (PlaylistActivity) activityRef.get();

		if (null != activity)
		{
			activity.refreshList();

			final SyncManager syncManager = (SyncManager) ComponentRegistry.getComponent(9);
			if (null != syncManager && syncManager.isSyncMode())
			{
				final SongQueue songQueue = (SongQueue) ComponentRegistry.getComponent(0);
				if (null != songQueue)
				{
					// Example: 37 marked songs shows "37 of 100 songs downloaded.".
					activity.setInfo(songQueue.countMarkedSongs() + " of 100 songs downloaded.");
				}
			}
		}
	}
}
