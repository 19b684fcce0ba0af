/*
 * Checks what the playlist screen shows and opens, and how app start-up picks between online and
 * offline. State is seeded directly into components taken from ComponentRegistry (the subscription
 * manager and the offline play-count store) and into MusicService. relaunch then closes the app
 * and starts it again, so SplashActivity runs its start-up checks on that state. Assertions read
 * the list rows, the whole screen's text through host.describe(), the open dialog and what the
 * server recorded. Some tests first answer the offline promotion that AppHost.onPlaylist leaves
 * open.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.TopDanceNos.ui.main.MainActivity;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util.CommonUtils;
import com.dranovo.music.gslib.util2.AppPreferences;

import standin.MusicService;

/**
 * A1 (to the playlist), A7 (offline start, the force-online reasons, the online-failure dialog),
 * A8 (the playlist screen), A9 (go offline, go live), A11 (pending purchase, expiry warning,
 * offline promotion) and A12 (the play-count report), through SplashActivity and PlaylistActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000.
	 */
	private static final long DAY = 86400000L;
	/**
	 * The account whose server-side records the tests read back.
	 */
	private static final String USER = "demo@musicservice.example";
	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.onPlaylist();
	}

	private ListView list() {
		// host.top(Class) also checks that a PlaylistActivity is the screen on top.
		return ((PlaylistActivity) host.top(PlaylistActivity.class)).getListView();
	}

	/** Closes the app and starts it again, as the user would from the launcher. */
	private void relaunch() {
		// Presses back until no activity is left, at most five times, so the loop ends even if a
		// screen will not close. launch then starts the app again with the preferences and
		// components the test changed.
		for (int i = 0; i < 5 && host.top() != null; i++) host.back();
		host.launch();
	}

	/** The device holds a subscription bought earlier, valid for ten more days. */
	private static SubscriptionManager holdSubscription() {
		// The SubscriptionManager is registered as component 3.
		SubscriptionManager subscriptions = (SubscriptionManager) ComponentRegistry.getComponent(3);
		long now = System.currentTimeMillis();
		// The period starts a day back and ends ten days ahead, both written as HTTP dates, so the
		// current time falls inside it.
		subscriptions.recordSubscription("offline_1m", CommonUtils.formatHttpDate(new Date(now - DAY)),
				CommonUtils.formatHttpDate(new Date(now + 10 * DAY)));
		return subscriptions;
	}

	@Test
	public void aSignedInUserGetsTheServersPlaylist() {
		ListView list = list();
		// Five songs plus one more row; row 5 is the footer that opens PromotionalAppsActivity.
		assertEquals(5 + 1, list.getCount());
		assertEquals("Midnight Circuit", ((com.dranovo.music.gslib.SongMetadata) list.getItemAtPosition(0)).title);
	}

	@Test
	public void startingOfflineShowsTheStoredPlaylist() {
		holdSubscription();
		AppPreferences.setStartInOfflineMode(true);
		relaunch();

		// Offline, the stored playlist has the same six rows as the online one.
		assertEquals(6, list().getCount());
		assertTrue(host.describe(), host.describe().contains("You are currently offline"));
	}

	@Test
	public void aRolledBackClockMustGoOnline() {
		// The stored current date is a day ahead of the clock, so the device looks rolled back.
		// SplashActivity stays up with a dialog, and Quit closes the app.
		holdSubscription().storeCurrentDate(CommonUtils.formatHttpDate(new Date(System.currentTimeMillis() + DAY)));
		AppPreferences.setStartInOfflineMode(true);
		relaunch();

		host.top(SplashActivity.class);
		assertEquals("Application has detected that your device clock is rolled back. Please go online.", host.dialogMessage());
		host.dialogButton("Quit");
		assertNull(host.top());
	}

	@Test
	public void whenTheOnlinePlaylistFailsTheUserMayGoOffline() {
		holdSubscription();
		// Both the server and the device hold the subscription and only the playlist call fails,
		// so the maintenance dialog offers to go offline.
		MusicService.get().setSubscription(USER, "offline_1m", new Date(System.currentTimeMillis() + 10 * DAY));
		MusicService.get().setUnavailable("ampGetPlaylist", true);
		relaunch();

		assertEquals("Tunewell server is under scheduled maintenance. Please try after some time.", host.dialogMessage());
		host.dialogButton("Go Offline!");
		assertTrue(host.describe(), host.describe().contains("You are currently offline"));
	}

	@Test
	public void theRowsAndButtonsOpenTheirScreens() {
		// Declining the promotion marks it as answered.
		host.dialogButton("No thanks");
		assertTrue(AppPreferences.isOfflineFeatureResponded());
		// The play button in row 3 opens MainActivity on the now-playing page with song id 4.
		host.clickInRow(3, "plrow_play");
		MainActivity player = host.top(MainActivity.class);
		assertEquals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page", player.getIntent().getAction());
		assertEquals(4, player.getIntent().getIntExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", 0));
		// Returning to the playlist gives the next row click a list again.
		host.click("id_playlist_button");

		// Clicking the row itself rather than its play button opens the song-info page.
		host.clickRow(1);
		assertEquals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page",
				host.top(MainActivity.class).getIntent().getAction());
		host.click("id_playlist_button");

		host.click("list_settings");
		host.top(SettingsActivity.class);
		host.back();
		host.clickRow(5);
		host.top(PromotionalAppsActivity.class);
		host.back();
		host.click("list_NowPlaying");
		host.top(MainActivity.class);
	}

	@Test
	public void goingOfflineNeedsASubscriptionAndGoingLiveComesBack() {
		host.dialogButton("No thanks");
		// With no subscription held, Go offline opens the subscription screen instead.
		host.click("plv_gooffline");
		host.top(SubscriptionActivity.class);
		host.back();

		// Once a subscription is held, the same button switches the screen to offline, and Golive
		// brings back the online footer text.
		holdSubscription().setExpiringWithinWeek(true);
		host.click("plv_gooffline");
		assertTrue(host.describe(), host.describe().contains("You are currently offline"));
		host.click("Golive");
		assertTrue(host.describe(), host.describe().contains("Save your internet bandwidth cost"));
	}

	@Test
	public void aPendingPurchaseIsPushedAndAFailureOffersRetry() {
		SubscriptionManager subscriptions = (SubscriptionManager) ComponentRegistry.getComponent(3);
		// The purchase is saved on the device but not yet sent. Since the server's update call is
		// down, the relaunch tries to send it and fails. The first dialog is answered with Ok, and
		// then the failure dialog offers Retry while the purchase stays pending.
		subscriptions.savePurchase("offline_3m", 3);
		MusicService.get().setUnavailable("ampUpdateSubscription", true);
		relaunch();
		host.dialogButton("Ok");
		assertTrue(host.dialogMessage().startsWith("Unable to update purchase information"));
		assertTrue(subscriptions.hasPurchase());

		MusicService.get().setUnavailable("ampUpdateSubscription", false);
		// With the server back, Retry sends the purchase, clears it from the device and shows the
		// expiry message.
		host.dialogButton("Retry");
		assertTrue(host.dialogMessage().startsWith("Your subscription will expire on"));
		assertEquals("offline_3m", MusicService.get().purchases(USER).get(0).productId);
		assertTrue(!subscriptions.hasPurchase() && subscriptions.isExpiringWithinWeek());
	}

	@Test
	public void theExpiryWarningAndThePromotionLeadToTheSubscriptionScreen() {
		// Tell me more opens the subscription screen; back returns with no dialog and the
		// promotion marked as answered.
		host.dialogButton("Tell me more");
		host.top(SubscriptionActivity.class);
		host.back();
		assertTrue(AppPreferences.isOfflineFeatureResponded());
		assertNull(host.dialog());

		// the server's date says the subscription ends within a week, as Retry finds
		holdSubscription().storeExpiryDate(CommonUtils.formatHttpDate(new Date(System.currentTimeMillis() + 3 * DAY)));
		MusicService.get().setUnavailable("ampGetPlaylist", true);
		relaunch();
		MusicService.get().setUnavailable("ampGetPlaylist", false);
		host.dialogButton("Retry");
		assertTrue(host.dialogMessage(), host.dialogMessage().startsWith("Your offline feature will be expired in a week."));
		host.dialogButton("Later");
		// After Later, returning from settings brings no dialog back.
		host.click("list_settings");
		host.back();
		assertNull(host.dialog());
		host.click("list_NowPlaying");
		host.click("id_playlist_button");
	}

	@Test
	public void offlinePlayCountsAreReportedAndCleared() {
		// The OfflineStatsStore is registered as component 12.
		OfflineStatsStore stats = (OfflineStatsStore) ComponentRegistry.getComponent(12);
		// Song 2 is played twice and song 5 once. The relaunch reports these counts to the server
		// (2 and 1) and empties the store, so its query string becomes "".
		stats.recordSong("2");
		stats.recordSong("2");
		stats.recordSong("5");
		relaunch();

		assertEquals(Integer.valueOf(2), MusicService.get().meteredPlays(USER).get(2));
		assertEquals(Integer.valueOf(1), MusicService.get().meteredPlays(USER).get(5));
		assertEquals("", stats.buildQueryString());
	}
}
