/*
 * Checks how the app answers server and device failures: an ended session, a required app version
 * above the installed one, no active network, and a song the media player cannot open. Each test
 * signs in through openPlaylist, changes MusicService or a Robolectric shadow, and then triggers a
 * request or playback. It then checks the dialog text and where the dialog's button leads. setUp
 * turns play-on-start off before any sign-in.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.TopDanceNos.ui.LoginActivity;
import com.dranovo.music.TopDanceNos.ui.PlaylistActivity;
import com.dranovo.music.TopDanceNos.ui.SubscriptionActivity;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;

import standin.MusicService;

/** A18: session expired, forced upgrade, no network, a song that cannot play. */
@RunWith(RobolectricTestRunner.class)
public class AppErrorsTest {
	/**
	 * The account whose sessions and subscription the tests change on MusicService; openPlaylist
	 * signs in with the same address.
	 */
	private static final String DEMO = "demo@musicservice.example";
	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost().launch();
		AppPreferences.setPlayOnStart(false);
	}

	private void openPlaylist() {
		host.signIn("demo@musicservice.example", "demo123");
		host.dialogButton("No thanks");
	}

	/**
	 * Package-private and static so PlayerTest can reuse it; a null active network info on the
	 * ConnectivityManager shadow makes the device report no connection.
	 */
	static void networkOff() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void anEndedSessionGoesBackToTheSignInScreenSignedOut() {
		openPlaylist();
		// Ending the sessions on the server makes the next request, started by the play click,
		// fail; after OK the sign-in screen must be on top and the stored auth token cleared.
		MusicService.get().endSessions(DEMO);
		host.clickInRow(0, "plrow_play");

		assertEquals("Your current session is expired. Please login again.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(LoginActivity.class);
		assertNull(UserPreferences.getAuthToken());
	}

	@Test
	public void anOldAppVersionIsSentToTheStoredUpgradePageAndEveryScreenCloses() {
		openPlaylist();
		// A required version of "99" makes the play request return the upgrade notice. After OK
		// the upgrade URL is saved in AppPreferences, a VIEW intent for it is sent out of the app,
		// and no screen is left on top.
		MusicService.get().setMinimumAppVersion("99");
		host.clickInRow(0, "plrow_play");

		assertEquals("A new version of application is available in market. Please install the update for continue using the application.",
				host.dialogMessage());
		host.dialogButton("OK");
		assertEquals("http://m.musicapp.example/upgrade", AppPreferences.getForceUpgradeUrl());
		Intent upgrade = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertEquals("http://m.musicapp.example/upgrade", upgrade.getDataString());
		assertNull(host.top());
	}

	@Test
	public void otherScreensAnswerAnEndedSessionAndAnOldVersionAlike() {
		openPlaylist();
		MusicService.get().endSessions(DEMO);
		// Saving a device name from settings makes a different request, which shows that the same
		// two answers hold away from the playlist screen.
		host.click("list_settings").type("set_device_name", "Kitchen").click("set_save_device_name");
		assertEquals("Your current session is expired. Please login again.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(LoginActivity.class);

		// Signing in again gives a fresh session, so the next failure can come only from the
		// version check.
		host.signIn("demo@musicservice.example", "demo123");
		MusicService.get().setMinimumAppVersion("99");
		host.click("list_settings").type("set_device_name", "Kitchen").click("set_save_device_name");
		host.dialogButton("OK");
		assertEquals("http://m.musicapp.example/upgrade", host.outside.get(0).getDataString());
		assertNull(host.top());
	}

	@Test
	public void aSongTheDeviceCannotPlayGetsTheErrorDialog() {
		// A provider that returns null for every data source leaves the shadow media player with
		// no media info, so no song can be played.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return null;
			}
		});
		openPlaylist();
		host.clickInRow(0, "plrow_play");

		assertEquals("Sorry, we could not play the song requested. Please try again.", host.dialogMessage());
		host.dialogButton("Dismiss");
		host.top(MainActivity.class);
	}

	@Test
	public void withoutANetworkExitClosesEveryScreen() {
		openPlaylist();
		networkOff();
		host.clickInRow(0, "plrow_play");

		assertEquals("Internet connection not available. Please check your network settings for active internet connection.",
				host.dialogMessage());
		host.dialogButton("Exit");
		assertNull(host.top());
	}

	@Test
	public void withoutANetworkGoOfflineOpensTheOfflinePlaylistFromSongInfoToo() {
		// A server subscription ending 20 days ahead (20 × 86400000 ms) is what lets the
		// Subscription screen restore offline mode; that screen may still be on top afterwards, so
		// set_done is clicked only in that case.
		MusicService.get().setSubscription(DEMO, "offline_1m", new Date(System.currentTimeMillis() + 20 * 86400000L));
		openPlaylist();
		// the Subscription screen restores the server's subscription on the device
		host.click("plv_gooffline").click("subs_btn_0").dialogButton("OK");
		if (host.top() instanceof SubscriptionActivity) host.click("set_done");
		host.clickRow(3);
		host.click("play_pause_icon");
		networkOff();
		// With a song playing from song info and the network off, Next must offer the offline
		// dialog; Go Offline opens the playlist and flags the subscription for an online check.
		host.click("ctv_next");

		host.dialogButton("Go Offline!");
		host.top(PlaylistActivity.class);
		assertEquals(true, ((SubscriptionManager) ComponentRegistry.getComponent(3)).isNeedsOnlineCheck());
	}
}
