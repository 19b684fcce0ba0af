/*
 * Drives the playback header: it wires the playlist and settings buttons to a ButtonClickListener,
 * shows a banner ad that is reloaded every minute, and switches between a title and a progress
 * area from incoming intents. handleIntent is the entry point. Playback-time and buffer intents go
 * through updateProgress, which reads the position and the song duration from components fetched
 * from ComponentRegistry. The first loadAd call starts a Timer whose AdReloadTask posts back to
 * rootView, so loadAd runs again on the UI thread. draw detaches the button listeners and the ad
 * listener and cancels that timer.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiNode;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util.CommonUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;

public class PlayerPanel extends UiNode implements AdListener {

	// ui elements
	final View rootView;
	/**
	 * Supplies resources and the ad view's context, and lets ButtonClickListener start and finish
	 * activities.
	 */
	final Activity activity;

	private final View progressContainer;
	private final TextView titleView;

	private final TextView currentTimeView;
	private final TextView totalTimeView;

	private final ProgressBar progressBar;
	private final TextView bufferingView;
	private final LinearLayout adContainer;

	// listeners
	private final View.OnClickListener buttonListener = new ButtonClickListener(this);

	/**
	 * Created lazily by the first loadAd call; it stays null until then, which draw checks.
	 */
	private AdView adView;

	// reloads the ad once a minute
	private Timer adTimer;

	public PlayerPanel(View view, Activity activity) {
		this.rootView = view;
		this.activity = activity;

		rootView.findViewById(R.id.id_playlist_button).setOnClickListener(buttonListener);
		rootView.findViewById(R.id.id_settings_button).setOnClickListener(buttonListener);

		progressContainer = view.findViewById(R.id.id_progress_scale);
		titleView = (TextView) view.findViewById(R.id.id_title);

		currentTimeView = (TextView) rootView.findViewById(R.id.ctv_currentTime);
		totalTimeView = (TextView) rootView.findViewById(R.id.ctv_totalTime);
		progressBar = (ProgressBar) rootView.findViewById(R.id.ctv_progressBar);
		bufferingView = (TextView) rootView.findViewById(R.id.ctv_buffering);
		adContainer = (LinearLayout) rootView.findViewById(R.id.ctv_ad);

		// Called last because loadAd needs activity and adContainer already set.
		loadAd();
	}

	/**
	 * The first call creates the ad view, adds it to the container and starts the reload timer.
	 * Later calls only request a new ad for the existing view. Exceptions from stopLoading() or from
	 * clearing the listener are ignored, so the request below still goes out.
	 */
	final void loadAd() {
		if (adView == null) {
			Resources resources = activity.getResources();
			// The publisher id comes from string resources; the banner size is fixed.
			adView = new AdView(activity, AdSize.BANNER, resources.getString(R.string.admobpublisherid));
			adView.setAdListener(this);
			adContainer.addView(adView);
			// The timer starts only in this branch, so it is tied to the single ad view; its zero
			// delay makes the first AdReloadTask fire at once and post another loadAd call.
			startTimer();
		}

		// Initiate a generic request to load it with an ad
		try {
			adView.stopLoading();
			adView.setAdListener(null);
		} catch (Exception e) {
		}
		adView.loadAd(new AdRequest());
	}

	/**
	 * buffer is a percentage where 0 means no buffer data. The position arrives in milliseconds
	 * and is cut to whole seconds, and the song duration is used as seconds, so the bar works in
	 * seconds and the text views get those values times 1000.
	 */
	private void updateProgress(int buffer) {
		// Nothing updates while the progress area is hidden, as it is on the info, lyrics and
		// video pages.
		if (progressContainer.getVisibility() == View.VISIBLE) {
			PlaybackController mediaPlayerController = (PlaybackController) ComponentRegistry.getComponent(2);
			SongQueue songQueue = (SongQueue) ComponentRegistry.getComponent(0);

			if (songQueue != null && mediaPlayerController != null) {
				int currentDuration = mediaPlayerController.getPosition() / 1000;
				SongMetadata currentSong = songQueue.getSong(songQueue.getCurrentSongId());
				// A song missing from the queue gives a total of zero, which leaves the bar empty.
				int totalDuration = (currentSong != null ? currentSong.duration : 0);

				currentTimeView.setText(CommonUtils.formatDuration(currentDuration * 1000));
				progressBar.setMax(totalDuration);
				progressBar.setProgress(currentDuration);
				// Example: a total of 200 s and a buffer of 50 give 200*50/100 = 100; multiplying
				// before dividing keeps integer precision. With no buffer data the secondary bar
				// keeps its old value, except at position zero, where it is cleared.
				if (buffer > 0) {
					progressBar.setSecondaryProgress(totalDuration * buffer / 100);
				} else if (currentDuration == 0) {
					progressBar.setSecondaryProgress(0);
				}
				totalTimeView.setText(CommonUtils.formatDuration(totalDuration * 1000));
				if (buffer > 0) {
					double bufferDuration = totalDuration * (buffer / 100.0);
					// The label shows when less than 2 s is buffered ahead and more than 2 s of
					// the song remain. For example, total 200, buffer 50 and position 99 give 100
					// - 99 = 1 < 2 and 101 > 2, so it shows.
					if (bufferDuration - currentDuration < 2 && totalDuration - currentDuration > 2) {
						bufferingView.setVisibility(View.VISIBLE);
					} else {
						bufferingView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * synchronized with stopTimer so the two never interleave; the null check stops repeated calls
	 * from starting a second timer, which fires every 60 s.
	 */
	private synchronized void startTimer() {
		if (adTimer == null) {
			adTimer = new Timer();
			adTimer.scheduleAtFixedRate(new AdReloadTask(this), 0L, 60L * 1000l);
		}
	}

	private synchronized void stopTimer() {
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
	}

	/**
	 * Works as teardown: it unhooks both buttons and the ad listener and cancels the timer, so no
	 * more reload tasks post to rootView; the ad view stays in its container.
	 */
	@Override
	public void draw() {
		rootView.findViewById(R.id.id_playlist_button).setOnClickListener(null);
		rootView.findViewById(R.id.id_settings_button).setOnClickListener(null);
		if (adView != null) {
			try {
				adView.stopLoading();
				adView.setAdListener(null);
			} catch (Exception e) {
			}
		}
		stopTimer();
	}

	/**
	 * Visibility requests are ignored; the areas inside the panel are switched only in
	 * handleIntent.
	 */
	@Override
	public void setVisibility(int visibility) {
	}

	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		// The now-playing page shows the progress area in place of the title.
		if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page".equals(action)) {
			titleView.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
		} else if ("com.dranovo.music.gslib.IntentConstants.action.buffer.update".equals(action)
				|| "com.dranovo.music.TopDanceNos.common.appintentconstants.action.update.playback.time"
						.equals(action)) {
			// An intent without the percentage extra passes 0, which leaves the secondary bar and
			// the buffering label as they are.
			updateProgress(intent.getIntExtra(
					"com.dranovo.music.gslib.IntentConstants.extra.int.buffer.update.percentage", 0));
		} else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)
				|| "com.dranovo.music.gslib.IntentConstants.action.song.playback.completed".equals(action)) {
			// After an error or a completed song, the bar and both time texts reset to zero.
			currentTimeView.setText("00:00");

			progressBar.setMax(0);
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);

			totalTimeView.setText("00:00");
		} else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page"
				.equals(action)) {
			// Each page action from here on hides the progress area and shows a fixed title.
			titleView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			titleView.setText("Song Information");
		} else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.lyrics.page"
				.equals(action)) {
			titleView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			titleView.setText("Lyrics");
		} else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.video.page"
				.equals(action)) {
			titleView.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			titleView.setText("Youtube Videos");
		}
	}

	/**
	 * Received ads need no handling; the view shows them itself.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// Failures are only logged; the next timer tick requests again.
		Logger.logError("onFailedToReceiveAd");
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
}
