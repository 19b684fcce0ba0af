/*
 * Runs the settings screen's controls end to end: the three switches kept in AppPreferences,
 * checking and saving the device name, logout (also while a song plays), deregistering online and
 * in offline mode, the profile and promotional-apps links, and a session the server has ended.
 * openSettings answers the playlist's offline promotion before pressing the Settings button.
 * Results are checked on screen, in the preference stores and in MusicService.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;

import standin.MusicService;

/** A14: the settings screen, reached from the playlist screen's Settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The account the playlist is signed into.
	 */
	private static final String EMAIL = "demo@musicservice.example";
	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.onPlaylist();
	}

	private void openSettings() {
		host.dialogButton("No thanks");
		host.click("list_settings");
		host.top(SettingsActivity.class);
	}

	/**
	 * A CompoundButton covers both check boxes and switches.
	 */
	private boolean checked(String id) {
		return ((CompoundButton) host.view(id)).isChecked();
	}

	@Test
	public void eachSwitchIsKept() {
		openSettings();
		assertFalse(checked("set_playOnStart"));
		assertTrue(checked("set_shuffle"));
		assertFalse(checked("set_offline"));
		// Each click flips one switch, and the new value is written straight to AppPreferences;
		// reopening settings shows the stored values.
		host.click("set_playOnStart").click("set_shuffle").click("set_offline");
		assertTrue(AppPreferences.isPlayOnStart());
		assertFalse(AppPreferences.getShuffle());
		assertTrue(AppPreferences.isStartInOfflineMode());

		host.click("set_back");
		host.click("list_settings");
		assertTrue(checked("set_playOnStart"));
		assertFalse(checked("set_shuffle"));
		assertTrue(checked("set_offline"));
	}

	@Test
	public void aBlankDeviceNameGetsItsMessageAndANameReachesTheServer() {
		openSettings();
		// This device's id on the server; the account has one device here, as the deregister test
		// asserts.
		String device = MusicService.get().devices(EMAIL).iterator().next();
		// A name of spaces only is treated as blank.
		host.type("set_device_name", "  ").click("set_save_device_name");
		assertEquals("Please enter device name.", host.dialogMessage());
		host.dialogButton("OK");

		host.type("set_device_name", "Kitchen").click("set_save_device_name");
		assertEquals("Device name is updated successfully on TuneVault.", host.dialogMessage());
		// The name is saved both on the server under this device and locally.
		assertEquals("Kitchen", MusicService.get().deviceName(EMAIL, device));
		assertEquals("Kitchen", UserPreferences.getDeviceName());
	}

	@Test
	public void logoutWhilePlayingEndsTheSessionAtTheSignInScreenAlsoAfterARestart() throws Exception {
		// from the player's Settings button while a song plays: the restart must not skip sign-in
		host.dialogButton("No thanks");
		host.click("list_NowPlaying").click("ctv_play");
		// The PlaybackController is registered as component 2.
		PlaybackController player = (PlaybackController) ComponentRegistry.getComponent(2);
		assertTrue(player.isReady());
		host.click("id_settings_button");
		// The token is kept before logout so the server can be asked about it afterwards.
		String token = UserPreferences.getAuthToken();
		host.click("set_logout");
		host.top(LoginActivity.class);
		assertNull(UserPreferences.getAuthToken());
		assertFalse(player.isReady());
		// A direct call with the old token gets 401, so the server ended the session, not just the
		// app.
		HttpURLConnection call = (HttpURLConnection) new URL(
				"https://www.musicservice.example/apis/v2/ampGetDeviceName?token=" + token).openConnection();
		assertEquals(401, call.getResponseCode());

		// A new launch must still stop at LoginActivity.
		new AppHost().launch().top(LoginActivity.class);
	}

	@Test
	public void deregisterAsksFirstThenHidesTheDeviceViewsAndTheServerForgetsTheDevice() {
		openSettings();
		// Cancel leaves the device on the server and the button visible.
		host.click("set_deregister");
		host.dialogButton("Cancel");
		assertEquals(1, MusicService.get().devices(EMAIL).size());
		assertEquals(View.VISIBLE, host.view("set_deregister").getVisibility());

		host.click("set_deregister");
		host.dialogButton("Ok");
		assertEquals("Device is deregistered succsessfully from TuneVault.", host.dialogMessage());
		// After success the server lists no device, the flag is cleared and all three device views
		// are gone.
		host.dialogButton("Ok");
		assertTrue(MusicService.get().devices(EMAIL).isEmpty());
		assertFalse(UserPreferences.isDeviceRegistered());
		for (String id : new String[] {"set_deregister", "set_device_name_container", "set_device_details"}) {
			assertEquals(id, View.GONE, host.view(id).getVisibility());
		}

		// the settings screen opened again shows no device views either
		host.click("set_back").click("list_settings");
		assertEquals(View.GONE, host.view("set_deregister").getVisibility());
	}

	@Test
	public void editProfileAndPromotionalAppsOpenTheirScreens() {
		openSettings();
		// Edit profile opens RegistrationActivity with the update-profile action, the same screen
		// used for sign-up.
		host.click("set_edit_profile");
		assertEquals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.update.profile.page",
				host.top(RegistrationActivity.class).getIntent().getAction());
		host.back();
		host.click("set_promotional_apps");
		host.top(PromotionalAppsActivity.class);
	}

	@Test
	public void deregisteringInOfflineModeSendsThePlaylistOnline() {
		// The server holds 40 days, so buying plan 0 from the promotion restores it. Going offline
		// then leaves the manager needing an online check.
		MusicService.get().setSubscription(EMAIL, "offline_3m", new Date(System.currentTimeMillis() + 40 * 86400000L));
		host.dialogButton("Tell me more");
		host.click("subs_btn_0");
		host.dialogButton("OK");
		host.top(PlaylistActivity.class);
		host.click("plv_gooffline");
		SubscriptionManager subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
		assertTrue(subscription.isNeedsOnlineCheck());

		host.click("list_settings");
		assertTrue(((android.widget.TextView) host.view("set_subscription_status")).getText().toString()
				.startsWith("Your subscription will expire on"));
		// Deregistering in offline mode asks the user to go online. Go Online! returns to the
		// online playlist with both flags cleared.
		host.click("set_deregister").dialogButton("Ok");
		assertEquals("Device is deregistered succsessfully from TuneVault. Please go online.", host.dialogMessage());
		host.dialogButton("Go Online!");

		host.top(PlaylistActivity.class);
		assertFalse(subscription.isExpiringWithinWeek());
		assertFalse(subscription.isNeedsOnlineCheck());
		host.view("plv_gooffline");
	}

	@Test
	public void anEndedSessionSendsTheUserBackToSignIn() {
		openSettings();
		// The server ends every session for the account, so the next call, saving the name, is
		// refused. OK signs out to LoginActivity, and the server keeps the old name.
		MusicService.get().endSessions(EMAIL);
		host.type("set_device_name", "Kitchen").click("set_save_device_name");
		assertEquals("Your current session is expired. Please login again.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(LoginActivity.class);
		assertNull(UserPreferences.getAuthToken());
		assertEquals("Android device", MusicService.get().deviceName(EMAIL, MusicService.get().devices(EMAIL).iterator().next()));
	}
}
