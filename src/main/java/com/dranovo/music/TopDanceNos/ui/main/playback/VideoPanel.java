/*
 * Shows videos related to a song. On the open-video-page action, handleIntent finds the song id
 * and, if that song's videos are not loaded, loadVideos starts a MusicApi search with a
 * VideoSearchCallback. The callback fills videoList and calls updateVideoList, which shows the
 * list through a VideoListAdapter or shows an empty-state message. Tapping a row pauses playback
 * and opens that entry's player URL. currentSongId and loaded together decide whether a new search
 * is needed.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.analytics.AnalyticsTracker;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiNode;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.comp.feed.FeedParser;
import com.dranovo.music.gslib.comp.feed.VideoEntry;
import com.dranovo.music.gslib.util2.Logger;

public class VideoPanel extends UiNode {
	final View panelView;

	/**
	 * The song whose videos are shown or being fetched; it starts at 0.
	 */
	private int currentSongId;

	// variables for videos
	final ListView videoListView;
	/**
	 * Set only after a non-null result, so a failed search is retried the next time the page
	 * opens.
	 */
	private boolean loaded = false;
	private VideoListAdapter videoAdapter;

	/**
	 * The row currently highlighted; VideoItemSelectedListener writes it.
	 */
	View selectedView;
	private final AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);
	private final AdapterView.OnItemSelectedListener itemSelectedListener = new VideoItemSelectedListener(this);
	final View.OnClickListener clickListener = new VideoPageClickListener(this);

	private final TextView emptyText;
	private final ProgressBar progressBar;

	public VideoPanel(View panelView) {
		this.panelView = panelView;
		videoListView = (ListView) this.panelView.findViewById(R.id.video_youtube_playlist);
		videoListView.setOnItemClickListener(itemClickListener);
		videoListView.setOnItemSelectedListener(itemSelectedListener);

		emptyText = (TextView) this.panelView.findViewById(R.id.Video_text);
		progressBar = (ProgressBar) this.panelView.findViewById(R.id.video_progress);
	}

	/**
	 * Falls back to the default artwork when no bitmap is given.
	 */
	synchronized final void setArtwork(Bitmap bm, ImageView ivArtwork) {
		if (null == bm) {
			ivArtwork.setImageResource(R.drawable.default_artwork);
		} else {
			ivArtwork.setImageBitmap(bm);
		}
	}

	/**
	 * Does nothing unless both the playback controller and the subscription manager are
	 * registered; any exception is swallowed, so a failed lookup or launch just shows nothing.
	 */
	void playVideo(View view) {
		try {
			PlaybackController playerController = (PlaybackController) ComponentRegistry.getComponent(2);
			SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry.getComponent(3);
			if (playerController != null && subscriptionManager != null) {

				// Playback is paused first so the song and the video do not play at once.
				if (playerController.isReady()) {
					playerController.pause();
				}

				// The row's position is worked out from the view, because only the view is passed
				// in from the click listener.
				int position = videoListView.getPositionForView(view);
				VideoEntry selected = (VideoEntry) videoListView.getItemAtPosition(position);

				// The URL is opened with ACTION_VIEW, so the system picks an app to handle it.
				Uri uri = Uri.parse(selected.playerUrl);
				Intent videoYoutube = new Intent(Intent.ACTION_VIEW, uri);
				panelView.getContext().startActivity(videoYoutube);
			}
		} catch (Exception e) {
		}
	}

	private void loadVideos(SongMetadata songMetadata) {
		// Only the progress bar shows while the search runs.
		emptyText.setVisibility(View.GONE);
		videoListView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		VideoSearchCallback callback = new VideoSearchCallback(this, null);
		try {
			// Clearing videoList first means a failed search reaches updateVideoList with null and
			// gets the no-videos or no-network text.
			videoList = null;
			// The query joins the artist and the title with '+'; the result comes back through the
			// callback.
			MusicApi.searchVideos(songMetadata.artist + "+" + songMetadata.title, 5, callback);
		} catch (InterruptedException e) {
			// If the call is interrupted, the view is refreshed at once while videoList is still
			// null.
			updateVideoList();
		}
	}

	FeedParser videoList;

	/**
	 * Called from the callback and from loadVideos; it hides the progress bar and picks one of
	 * three states.
	 */
	final void updateVideoList() {
		progressBar.setVisibility(View.GONE);
		if (null == videoList) {
			emptyText.setVisibility(View.VISIBLE);
			// A null list means the search failed, and network availability picks the message;
			// loaded stays false so a later open retries.
			String text = NetworkUtil.isNetworkAvailable() ? "No videos!!!" : "No network!!!";
			emptyText.setText(text);
		} else if (videoList.getEntryCount() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("No videos!!!");
			// An empty result counts as loaded, so the same song is not searched again.
			loaded = true;
		} else {
			Logger.logError("Videos count: " + videoList.getEntryCount());
			videoListView.setVisibility(View.VISIBLE);
			// The adapter is made once and reused; later results only notify it.
			if (videoAdapter == null) {
				videoAdapter = new VideoListAdapter(this);
				videoListView.setAdapter(videoAdapter);
			}
			videoAdapter.notifyDataSetChanged();
			loaded = true;
		}
	}

	@Override
	public void draw() {

	}

	@Override
	public void setVisibility(int visibility) {
		panelView.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// The screen is tracked every time the panel becomes visible.
			AnalyticsTracker.trackScreen("/videoview");
		}
	}

	public void handleIntent(Intent intent) {
		if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.video.page"
				.equals(intent.getAction())) {
			SongQueue songQueue = (SongQueue) ComponentRegistry.getComponent(0);
			if (songQueue != null) {
				int songId;

				// get song id
				Bundle data = intent.getExtras();
				// A song id in the extras wins and is also stored as the queue's requested song;
				// otherwise the queue's requested id is used.
				if (data != null && data.containsKey("com.dranovo.music.gslib.IntentConstants.extra.int.song.id")) {
					songId = data.getInt("com.dranovo.music.gslib.IntentConstants.extra.int.song.id");
					songQueue.setRequestedSongId(songId);
				} else {
					// get currently requested song id from song queue
					songId = songQueue.getRequestedSongId();
				}

				// A different song resets loaded so its videos are fetched; the same song keeps
				// the current list.
				if (songId != currentSongId) {
					currentSongId = songId;
					loaded = false;
				}

				SongMetadata songMetadata = songQueue.getSong(currentSongId);

				// No search runs when the queue does not know the song or its videos are already
				// loaded.
				if (songMetadata != null && !loaded) {
					loadVideos(songMetadata);
				}
			}
		}
	}

}
