/*
 * Handles taps on the playlist screen's Now Playing and settings views by building the matching
 * open-page intent and passing it to the activity's onIntent; other view ids do nothing.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

class PlaylistClickListener implements View.OnClickListener {
	final PlaylistActivity playlistActivity;
	
	PlaylistClickListener(PlaylistActivity activity) {
		super();
		this.playlistActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
			case R.id.list_NowPlaying: {
					// Registry slots 0 and 3 hold the song queue and the subscription manager; if
					// either is missing, the tap is ignored.
					SongQueue songQueue = (SongQueue)ComponentRegistry.getComponent(0);
					SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
					if ((songQueue != null) && (subscriptionManager != null)) {
						// When an online check is pending and the queue has no marked song, an
						// alert is shown and the break skips opening the page.
						if (subscriptionManager.isNeedsOnlineCheck() && (songQueue.hasMarkedSong() == false)) {
							DialogInterface.OnClickListener okButtonListener = null;
							playlistActivity.showAlert("No songs available on disk for offline playback. Please sync.", "Ok", okButtonListener, null, null);
							break;
						}
						intent = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page");
						playlistActivity.onIntent(intent, playlistActivity);
					}
					break;
			}
			case R.id.list_settings: {
					intent = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.settings.page");
					playlistActivity.onIntent(intent, playlistActivity);
					break;
			}
		}
	}
}
