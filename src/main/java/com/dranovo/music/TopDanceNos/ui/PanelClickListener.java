/*
 * Handles taps on the playlist screen's go-offline, sync and go-live buttons. While the
 * subscription manager reports a purchase, any tap instead raises a Retry/Later alert, and Retry
 * asks the activity to sync the purchase. Otherwise the tapped view's id picks the action. The
 * sync button toggles: when sync mode is off it turns it on and resets the song queue, and when
 * sync mode is on it clears the flag and cancels the sync.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

class PanelClickListener implements View.OnClickListener
{
	final PlaylistActivity activity;
	
	PanelClickListener(final PlaylistActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v)
	{
		if (activity.subscriptionManager.hasPurchase())
		{
			activity.showAlert("Unable to update purchase information on Tunevale server. Please check if your device is connected to internet.", "Retry", new PurchaseRetryListener(this), "Later", new DismissDialogListener(this));
		}
		else
		{
			// check network availability before attempting operations that need network connection
			switch (v.getId())
			{
				case R.id.plv_gooffline:
					Logger.logInfo("Go Offline switch");
					activity.goOffline();
					break;
					
				case R.id.Sync:
					
					Logger.logInfo("Sync Button Press");
					// Both buttons are disabled first; in this method only the no-network branch
					// below turns them back on.
					activity.goLiveButton.setEnabled(false);
					activity.syncButton.setEnabled(false);
					
					final SyncManager syncTask = (SyncManager) ComponentRegistry.getComponent(9);
					if (null != syncTask)
					{
						// Sync mode already set means this tap cancels; the flag is cleared before
						// cancelSync is called.
						if (false == activity.syncManager.isSyncMode())
						{
							if (NetworkUtil.isNetworkAvailable())
							{
								final SongQueue songQueue = (SongQueue) ComponentRegistry.getComponent(0);
								if (null != songQueue)
								{
									// Sync mode is set before the queue reset, and only when a
									// song queue is registered.
									activity.syncManager.setSyncMode(true);
									songQueue.resetQueue();
								}
							}
							else
							{
								// The buttons are re-enabled before the alert so the user can
								// retry once connected.
								activity.syncButton.setEnabled(true);
								activity.goLiveButton.setEnabled(true);
								
								// Alert the user that Internet Connection is not available.
								activity.showAlert("Internet connection not available. Please check your network settings for active internet connection.", "Ok", null, null, null);
							}
						}
						else
						{
							activity.syncManager.setSyncMode(false);
							syncTask.cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED);
						}
					}
					
					break;
					
				case R.id.Golive:
					// Unlike sync, go-live leaves the buttons enabled and only checks the network.
					if (NetworkUtil.isNetworkAvailable())
					{
						Logger.logInfo("GoLive : Connection available");
						activity.goOnline(false);
					}
					else
					{
						Logger.logInfo("GoLive: No connection available");
						activity.showAlert("Internet connection not available. Please check your network settings for active internet connection.", "Ok", null, null, null);
					}
					break;
			}
		}
	}
}
