/*
 * Handles a tap on a playlist row's play button. It finds the song at the row's position and,
 * unless the online check is needed and the song is not loaded, sends the launcher an intent to
 * open the now-playing page for that song id and records a timing event.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

class PlaylistRowClickListener implements View.OnClickListener
{
	final PlaylistAdapter adapter;
	
	PlaylistRowClickListener(final PlaylistAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(final View v)
	{
		// The position comes from where the tapped button sits in the list view, not from a stored
		// index.
		final int position = adapter.listView.getPositionForView(v);
		final SongMetadata song = adapter.songList.get(position);
		if (song != null)
		{
			final SubscriptionManager subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
			if (null != subscription)
			{
				// A blocked song is only logged; the user sees no message.
				if (subscription.isNeedsOnlineCheck() && !song.loaded)
				{
					Logger.logInfo(song.songId + " not downloaded on disk.");
				}
				else
				{
					final Intent nextAction = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page");
					nextAction.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", song.songId);
					adapter.launcher.onIntent(nextAction, this);
					AnalyticsTracker.trackTiming("audio", "play_from_playlistview", 0L);
				}
			}
		}
	}
}
