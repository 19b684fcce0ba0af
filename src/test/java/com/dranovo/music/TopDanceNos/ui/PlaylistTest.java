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
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util.CommonUtils;
import com.dranovo.music.gslib.util2.AppPreferences;

import standin.MusicService;

/**
 * A1 (to the playlist), A7 (offline start, the force-online reasons, the online-failure dialog),
 * through SplashActivity and PlaylistActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	private static final long DAY = 86400000L;
	private static final String USER = "demo@musicservice.example";
	private AppHost host;

	@Before
	public void setUp() {
		MusicService.get().reset();
		host = new AppHost().launch();
		AppPreferences.setPlayOnStart(false);
		host.type("username_edit_login", USER).type("password_edit_login", "demo123").click("login_signin_btn");
	}

	private ListView list() {
		return ((PlaylistActivity) host.top(PlaylistActivity.class)).getListView();
	}

	/** Closes the app and starts it again, as the user would from the launcher. */
	private void relaunch() {
		for (int i = 0; i < 5 && host.top() != null; i++) host.back();
		host.launch();
	}

	/** The device holds a subscription bought earlier, valid for ten more days. */
	private static SubscriptionManager holdSubscription() {
		SubscriptionManager subscriptions = (SubscriptionManager) ComponentRegistry.getComponent(3);
		long now = System.currentTimeMillis();
		subscriptions.recordSubscription("offline_1m", CommonUtils.formatHttpDate(new Date(now - DAY)),
				CommonUtils.formatHttpDate(new Date(now + 10 * DAY)));
		return subscriptions;
	}

	@Test
	public void aSignedInUserGetsTheServersPlaylist() {
		ListView list = list();
		assertEquals(5 + 1, list.getCount());
		assertEquals("Midnight Circuit", ((com.dranovo.music.gslib.SongMetadata) list.getItemAtPosition(0)).title);
	}

	@Test
	public void startingOfflineShowsTheStoredPlaylist() {
		holdSubscription();
		AppPreferences.setStartInOfflineMode(true);
		relaunch();

		assertEquals(6, list().getCount());
		assertTrue(host.describe(), host.describe().contains("You are currently offline"));
	}

	@Test
	public void aRolledBackClockMustGoOnline() {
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
		MusicService.get().setSubscription(USER, "offline_1m", new Date(System.currentTimeMillis() + 10 * DAY));
		MusicService.get().setUnavailable("ampGetPlaylist");
		relaunch();

		assertEquals("Tunewell server is under scheduled maintenance. Please try after some time.", host.dialogMessage());
		host.dialogButton("Go Offline!");
		assertTrue(host.describe(), host.describe().contains("You are currently offline"));
	}
}
