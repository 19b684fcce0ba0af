/*
 * Drives the account flows through the app that AppHost launches: e-mail sign-up, Facebook sign-in
 * and sign-up, filling in country and zip after a sign-in, editing the profile from settings, and
 * keeping the device name the server holds. Each test types into views and clicks them by their id
 * names, and answers dialogs by button text. It then checks the screen on top, the account map
 * MusicService records, and what UserPreferences stored. setUp clears the Facebook user before
 * launch, so a Facebook login only finds someone once a test names a user with Session.signInAs.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.gslib.util.CommonUtils;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.facebook.Session;

import standin.MusicService;

/** A3 sign-up, A4 Facebook sign-in and sign-up, A5 country and zip and the profile, A6 the device name. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The dialog text for an e-mail the server already holds; the first sign-up test gets it by
	 * using the demo account's address.
	 */
	private static final String TAKEN = "This email id is already in use. Please try with different email id.";
	/**
	 * The server object the app's calls reach; tests seed it before acting and read accounts back
	 * from it afterwards.
	 */
	private final MusicService server = MusicService.get();
	private AppHost host;

	@Before
	public void setUp() {
		// With an all-null user, a Facebook login that starts before a test names someone finds
		// nobody, which the failed-login test relies on.
		Session.signInAs(null, null, null, null);
		// Launching with nobody signed in leaves LoginActivity on top, so each test starts from
		// the sign-in screen.
		host = new AppHost().launch();
		// Play-on-start is turned off before any test reaches the playlist.
		AppPreferences.setPlayOnStart(false);
	}

	/**
	 * Selects a country by its spinner position, then lets queued work run so the selection is
	 * handled before the next step. Traced through the server checks below: 1 gives Canada, 2
	 * gives United Kingdom and 3 gives Australia.
	 */
	private void country(int position) {
		((Spinner) host.view("reg_country")).setSelection(position);
		host.settle();
	}

	@Test
	public void signUpNeedsEveryFieldAndAFreeEmailThenSignsTheNewUserIn() {
		host.click("login_signup_btn");
		String[][] fields = {{"reg_email", "demo@musicservice.example"}, {"reg_password", "pw123"},
				{"reg_confirm", "pw123"}, {"reg_first_name", "Kim"}, {"reg_last_name", "Cole"}, {"reg_zip", "K1A0B1"}};
		// Each pass asserts that submit is still disabled before it fills the next field, so
		// submit stays off while any of the six text fields is empty.
		for (String[] field : fields) {
			assertFalse(host.view("reg_submit").isEnabled());
			host.type(field[0], field[1]);
		}
		country(1);
		// The demo address already has an account, so the server refuses it with the TAKEN message
		// and no account is created.
		host.click("reg_submit");
		assertEquals(TAKEN, host.dialogMessage());
		host.dialogButton("OK");

		// Only the e-mail is typed again and the other fields keep their values, so a free address
		// is enough to finish the sign-up and reach the playlist.
		host.type("reg_email", "kim@example.com").click("reg_submit");
		host.top(PlaylistActivity.class);
		// The server stores the country's name, not the spinner position.
		Map<String, String> account = server.account("kim@example.com");
		assertEquals("Canada", account.get("country"));
		assertEquals("K1A0B1", account.get("zip"));
		assertEquals("Kim", UserPreferences.getFirstName());
	}

	@Test
	public void anUnknownFacebookUserSignsUpWithAZipThenSignsInAsAKnownOne() {
		// This Facebook id and e-mail are unknown to the server, so connecting opens
		// RegistrationActivity rather than the playlist.
		Session.signInAs("2002", "sam@example.com", "Sam", "Reed");
		host.click("fb_connect");
		host.top(RegistrationActivity.class);
		// A zip with a dash is refused while no country is chosen yet, and the dialog has to be
		// closed before the next step.
		host.type("reg_zip", "12-34").click("reg_submit");
		assertEquals("Please enter valid zip code.", host.dialogMessage());
		host.dialogButton("OK");
		country(2);
		host.type("reg_zip", "SW1A1AA").click("reg_submit");
		host.top(PlaylistActivity.class);
		// the e-mail was asked of Facebook and reached the server with the Facebook id
		Map<String, String> account = server.account("sam@example.com");
		assertEquals("2002", account.get("fbId"));
		assertEquals("Sam", account.get("firstName"));
		assertEquals("United Kingdom", account.get("country"));
		assertEquals("SW1A1AA", account.get("zip"));

		// After logout from settings, the same Facebook user now matches the account just made, so
		// connecting goes straight to the playlist and stores that account's e-mail.
		host.click("list_settings").click("set_logout");
		host.top(LoginActivity.class);
		host.click("fb_connect");
		host.top(PlaylistActivity.class);
		assertEquals("sam@example.com", UserPreferences.getEmail());
	}

	@Test
	public void countryAndZipAfterSignInReachTheServerAndTheProfileIsEditedFromSettings() {
		// Signing in to this account opens RegistrationActivity rather than the playlist, and
		// country and zip are then filled in there.
		host.type("username_edit_login", "new@musicservice.example").type("password_edit_login", "new123");
		host.click("login_signin_btn");
		host.top(RegistrationActivity.class);
		// Leaving the form with back closes the app with no token stored, so the sign-in only
		// counts once the form is submitted.
		host.back();
		assertNull(host.top());
		assertNull(UserPreferences.getAuthToken());

		host.launch();
		host.type("username_edit_login", "new@musicservice.example").type("password_edit_login", "new123");
		host.click("login_signin_btn");
		// The form opens filled from the server's record, with the first name already shown.
		assertEquals("Nia", ((EditText) host.view("reg_first_name")).getText().toString());
		country(3);
		// The update is sent with the password typed again; it shows a success dialog and, after
		// OK, the playlist.
		host.type("reg_zip", "2000").type("reg_password", "new123").click("reg_submit");
		assertEquals("Profile updated successfully.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(PlaylistActivity.class);
		assertEquals("Australia", server.account("new@musicservice.example").get("country"));
		assertEquals("2000", server.account("new@musicservice.example").get("zip"));

		// Settings opens the same form, and after OK it returns to SettingsActivity; only the last
		// name changes, and the country stays as it was.
		host.click("list_settings").click("set_edit_profile");
		host.type("reg_last_name", "Newton").type("reg_password", "new123").click("reg_submit");
		assertEquals("Profile updated successfully.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(SettingsActivity.class);
		assertEquals("Newton", server.account("new@musicservice.example").get("lastName"));
		assertEquals("Australia", server.account("new@musicservice.example").get("country"));
	}

	@Test
	public void theServersDeviceNameIsStoredAtSignIn() throws Exception {
		// The server keys the name by account and by the hash of this device's id, the same hash
		// the app computes, so the sign-in can find it.
		server.setDeviceName("demo@musicservice.example", CommonUtils.getDeviceIdHash(RuntimeEnvironment.getApplication()), "Kitchen tablet");
		host.type("username_edit_login", "demo@musicservice.example").type("password_edit_login", "demo123");
		host.click("login_signin_btn");
		host.top(PlaylistActivity.class);
		assertEquals("Kitchen tablet", UserPreferences.getDeviceName());
	}

	@Test
	public void theSignUpFormChecksTheEmailThePasswordConfirmationAndTheZip() {
		host.click("login_signup_btn");
		// Every field is filled but the e-mail has no dot in its domain; the submits below show
		// that the e-mail is checked first, then the password match, then the zip.
		host.type("reg_email", "kim@example").type("reg_password", "pw123").type("reg_confirm", "pw123")
				.type("reg_first_name", "Kim").type("reg_last_name", "Cole").type("reg_zip", "K1A0B1");
		host.click("reg_submit");
		assertEquals("Please enter valid email id.", host.dialogMessage());
		host.dialogButton("OK");
		host.type("reg_email", "kim@example.com").type("reg_confirm", "pw124").click("reg_submit");
		assertEquals("Password and confirm password do not match.", host.dialogMessage());
		host.dialogButton("OK");
		// "K1A 0B1" with a space is refused, though "K1A0B1" is accepted in the sign-up test.
		host.type("reg_confirm", "pw123").type("reg_zip", "K1A 0B1").click("reg_submit");
		assertEquals("Please enter valid zip code.", host.dialogMessage());
		host.dialogButton("OK");
		// After three refusals the form is still open and the server holds no account for the
		// address.
		host.top(RegistrationActivity.class);
		assertNull(server.account("kim@example.com"));
	}

	@Test
	public void aFailedFacebookLoginOrSignUpLeavesTheUserSignedOut() {
		// nobody signs in at Facebook: back to the sign-in screen
		host.click("fb_connect");
		// The message ends with the reason the Facebook login gave.
		assertEquals("Error while connecting faceBook: User cancelled", host.dialogMessage());
		host.dialogButton("OK");
		host.top(LoginActivity.class);

		// the Facebook registration page left: the app closes
		Session.signInAs("3003", null, "Pat", "Gray");
		host.click("fb_connect");
		host.top(RegistrationActivity.class);
		host.back();
		assertNull(host.top());

		// the server refuses the sign-up (Facebook gave no e-mail): OK signs out and closes
		host.launch().click("fb_connect").type("reg_zip", "12345").click("reg_submit");
		assertEquals("There is some network issue while processing your request.\nPlease try again.", host.dialogMessage());
		host.dialogButton("OK");
		assertNull(host.top());
		assertNull(UserPreferences.getAuthToken());
		assertNull(UserPreferences.getFbid());
	}
}
