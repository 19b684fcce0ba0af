/*
 * Signs in and drives the Now Playing controls. It checks the track title, the stream URLs in
 * host.played, PlaybackController's ready and playing flags, and the shadow media player's volume.
 * setUp installs a Robolectric create listener before launch, so mediaPlayer and player follow the
 * last MediaPlayer the app made, including across changes of stream. Shuffle is off so Next and
 * Prev follow queue order; time moves through the main looper's idleFor, and host.settle lets the
 * UI catch up before views are read.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.google.analytics.tracking.android.EasyTracker;

import standin.MusicService;


/** A16: the player's controls, and a song not on the device streamed from its signed URL. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private AppHost host;
	/** The device's media player the app made last. */
	private MediaPlayer mediaPlayer;
	/**
	 * Shadow of mediaPlayer, set by the same listener; its volume getters show the level the app
	 * last set.
	 */
	private ShadowMediaPlayer player;

	@Before
	public void setUp() {
		host = new AppHost();
		// Registered before launch so that players made at startup are captured too; each new
		// player replaces both fields.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer made, ShadowMediaPlayer shadow) {
				mediaPlayer = made;
				player = shadow;
			}
		});
		host.launch();
		AppPreferences.setShuffle(false);
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	private static PlaybackController playback() {
		return (PlaybackController) ComponentRegistry.getComponent(2);
	}

	@Test
	public void aSongPlayedFromThePlaylistStreamsFromItsSignedUrlAndPauses() {
		// With play-on-start off, nothing plays until the row's play click, so played holds one
		// entry.
		AppPreferences.setPlayOnStart(false);
		host.signIn("demo@musicservice.example", "demo123");
		host.dialogButton("No thanks");
		host.clickInRow(1, "plrow_play");

		host.top(MainActivity.class);
		assertEquals("Golden Hour Groove", text("ctv_track_title"));
		assertEquals(1, host.played.size());
		// The source must have the signed form: the host, /media/2.wav, then a token, a numeric
		// expires and a sig, all as word characters.
		assertTrue(host.played.get(0), host.played.get(0).matches("http://www\\.musicservice\\.example/media/2\\.wav\\?token=\\w+&expires=\\d+&sig=\\w+"));
		assertNull("Loading and Buffering are gone", host.dialog());
		assertTrue(playback().isReady());
		assertTrue(playback().isPlaying());
		assertEquals("Ad", ((TextView) ((ViewGroup) host.view("ctv_ad")).getChildAt(0)).getText());

		// ctv_play toggles: the first click pauses and clears ready, and the second resumes
		// without adding a new entry to played.
		host.click("ctv_play");
		assertFalse(playback().isReady());
		assertFalse(playback().isPlaying());
		host.click("ctv_play");
		assertTrue(playback().isReady());
		assertEquals("the same stream resumed", 1, host.played.size());
	}

	@Test
	public void nextAndPreviousMoveThroughTheQueueInOrder() {
		host.signIn("demo@musicservice.example", "demo123");
		// Without play-on-start turned off, signing in starts the queue's first song.
		assertEquals("Midnight Circuit", text("ctv_track_title"));

		EasyTracker.getTracker().hits.clear();
		host.click("ctv_next");
		assertEquals("Golden Hour Groove", text("ctv_track_title"));
		assertTrue(host.played.get(1).contains("/media/2.wav"));
		assertEquals("[timing audio next 0]", EasyTracker.getTracker().hits.toString());
		// Two Prevs from the second song go past the first song to the last one, which shows that
		// the queue wraps; played.get(3) is the fourth stream, 5.wav.
		host.click("ctv_prev");
		host.click("ctv_prev");
		assertEquals("the queue wraps round", "Electric Summer", text("ctv_track_title"));
		assertTrue(host.played.get(3).contains("/media/5.wav"));
	}

	@Test
	public void aSongWhoseSignedUrlFailsLeavesTheControlsWorking() {
		host.signIn("demo@musicservice.example", "demo123");
		// A failing signed-URL call keeps song 2 from starting; after the offline message and
		// restoring the service, every control stays clickable and ctv_play retries song 2.
		MusicService.get().setUnavailable("ampGetPlaybackMediaUrl", true);
		host.click("ctv_next");
		assertEquals("Your device is currently offline. Please check your network connections and try to play the song again.",
				host.dialogMessage());
		host.dialogButton("OK");
		MusicService.get().setUnavailable("ampGetPlaybackMediaUrl", false);

		for (String control : new String[] {"ctv_prev", "ctv_play", "ctv_next"}) {
			assertTrue(control, host.view(control).isClickable());
		}
		host.click("ctv_play");
		assertTrue(host.played.get(host.played.size() - 1).contains("/media/2.wav"));
		assertTrue(playback().isReady());
	}

	@Test
	public void aFinishedSongGoesOnToTheNextOneOrWithoutANetworkToTheOfflineDialog() {
		host.signIn("demo@musicservice.example", "demo123");
		// 61 s of main-looper time outlasts the first song, so the app moves on to song 2; after
		// networkOff, the same wait must start no stream, leave played at 2 and show the
		// no-network dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		host.settle();
		assertEquals("Golden Hour Groove", text("ctv_track_title"));
		assertTrue(host.played.get(1).contains("/media/2.wav"));

		AppErrorsTest.networkOff();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		host.settle();
		assertEquals(2, host.played.size());
		assertEquals("Internet connection not available. Please check your network settings for active internet connection.",
				host.dialogMessage());
	}

	@Test
	public void theVolumeFollowsBarMuteAndFullAndIsKept() {
		host.signIn("demo@musicservice.example", "demo123");
		// The player starts at half volume; the bar maps level to volume as level / 10, so
		// progress 3 gives 0.3f.
		assertEquals(0.5f, player.getLeftVolume(), 0.001);

		((SeekBar) host.view("ctv_volumeBar")).setProgress(3);
		host.settle();
		assertEquals(0.3f, player.getLeftVolume(), 0.001);
		// Mute sets 0 and stores level 0; unmuting restores 0.3f and the bar's 3, and full volume
		// sets 1f and stores 10.
		host.click("ctv_volumeMute");
		assertEquals(0f, player.getLeftVolume(), 0.001);
		assertEquals(0, AppPreferences.getVolumeLevel());
		host.click("ctv_volumeMute");
		assertEquals(0.3f, player.getLeftVolume(), 0.001);
		assertEquals(3, ((SeekBar) host.view("ctv_volumeBar")).getProgress());
		host.click("ctv_fullvolume");
		assertEquals(1f, player.getLeftVolume(), 0.001);
		assertEquals(10, AppPreferences.getVolumeLevel());

		// back to the list and to Now Playing again: the bar, and the next stream, keep the level
		host.click("id_playlist_button").click("list_NowPlaying");
		// The stored level 10 is shown by the bar on return and applied to the stream that Next
		// starts.
		assertEquals(10, ((SeekBar) host.view("ctv_volumeBar")).getProgress());
		host.click("ctv_next");
		assertEquals(1f, player.getLeftVolume(), 0.001);
	}

	@Test
	public void theProgressShowsThePlayedTimeAgainstTheSongsLengthAndTheBuffering() throws InterruptedException {
		host.signIn("demo@musicservice.example", "demo123");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// A real 1.1 s sleep follows the 5 s of looper time before settling; the views must read
		// 00:05 of 00:52, with the bar's max and progress in whole seconds.
		Thread.sleep(1100);
		host.settle();

		assertEquals("00:05", text("ctv_currentTime"));
		assertEquals("00:52", text("ctv_totalTime"));
		ProgressBar bar = (ProgressBar) host.view("ctv_progressBar");
		assertEquals(52, bar.getMax());
		assertEquals(5, bar.getProgress());

		// the device has 10% (5 s) of the stream: less than 2 s ahead of the 5 s played
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(mediaPlayer, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(mediaPlayer, 10);
		host.settle();
		assertEquals(5, bar.getSecondaryProgress());
		assertEquals(View.VISIBLE, host.view("ctv_buffering").getVisibility());
		buffering.onBufferingUpdate(mediaPlayer, 100);
		host.settle();
		assertEquals(View.GONE, host.view("ctv_buffering").getVisibility());
	}
}
