/*
 * Starts the app with nobody signed in and checks the sign-in screen. Empty fields and a wrong
 * password each get their own message and store no token. The right password stores the token and
 * the first name, takes the device name from the server, registers the device and reaches the
 * playlist.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;

import standin.MusicService;

/** A1 up to the sign-in screen, and A2: signing in with e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost().launch();
	}

	@Test
	public void aNewUserReachesTheSignInScreen() {
		host.top(LoginActivity.class);
		assertNull(UserPreferences.getAuthToken());
	}

	@Test
	public void blankFieldsAndAWrongPasswordGetTheirMessages() {
		// Nothing has been typed yet.
		host.click("login_signin_btn");
		assertEquals("Please Enter User Name and Password", host.dialogMessage());
		host.dialogButton("OK");

		host.type("username_edit_login", "demo@musicservice.example").type("password_edit_login", "wrong");
		host.click("login_signin_btn");
		assertEquals("Incorrect username or password.\nPlease try again.", host.dialogMessage());
		// A refused password stores no token.
		assertNull(UserPreferences.getAuthToken());
	}

	@Test
	public void theRightPasswordSignsInAndGoesOnToTheDeviceCheck() {
		AppPreferences.setPlayOnStart(false);
		// The account is created with country and zip already filled in.
		MusicService.get().addAccount("ann@example.com", "secret", "Ann", "Lee", "Canada", "K1A0B1", false, null);
		host.signIn("ann@example.com", "secret");

		assertTrue(UserPreferences.getAuthToken() != null);
		assertEquals("Ann", UserPreferences.getFirstName());
		// the device name came from the server, then the registered device got the online playlist
		assertEquals("Android device", UserPreferences.getDeviceName());
		assertTrue(UserPreferences.isDeviceRegistered());
		host.top(PlaylistActivity.class);
	}
}
