/*
 * Stores the user's registration state, account identifiers and profile fields in the private
 * shared-preferences file named userpreferences, separate from the file AppPreferences uses. init
 * must run before any other method, because all of them read the static field it sets. Each setter
 * commits one key synchronously.
 */
package com.dranovo.music.gslib.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences("userpreferences", Context.MODE_PRIVATE);
	}

	public static Boolean isDeviceRegistered() {
		// Defaults to false until setDeviceRegistered stores a value.
		return preferences.getBoolean("device_registered_key", false);
	}

	public static void setDeviceRegistered(boolean register) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putBoolean("device_registered_key", register);
		prefEditor.commit();
	}

	public static String getFbid() {
		// The fbid and the auth token default to null when never stored, while the profile getters
		// below default to an empty string. So only these two need a null check.
		return preferences.getString("fbid_key", null);
	}

	public static void setFbid(String fbid) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("fbid_key", fbid);
		prefEditor.commit();
	}

	public static String getAuthToken() {
		return preferences.getString("auth_token_key", null);
	}

	public static void setAuthToken(String authToken) {
		// Passing null to putString removes the key, so the getter returns null again.
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("auth_token_key", authToken);
		prefEditor.commit();
	}

	public static String getDeviceName() {
		// Device name, email, zip code, country and both name fields are stored as given, with no
		// format checks here.
		return preferences.getString("device_name_key", "");
	}

	public static void setDeviceName(String deviceName) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("device_name_key", deviceName);
		prefEditor.commit();
	}

	public static String getEmail() {
		return preferences.getString("email_key", "");
	}

	public static void setEmail(String email) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("email_key", email);
		prefEditor.commit();
	}

	public static String getZipCode() {
		return preferences.getString("zip_code_key", "");
	}

	public static void setZipCode(String zip) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("zip_code_key", zip);
		prefEditor.commit();
	}

	public static String getCountry() {
		return preferences.getString("country_key", "");
	}

	public static void setCountry(String country) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("country_key", country);
		prefEditor.commit();
	}

	public static String getLastName() {
		return preferences.getString("last_name_key", "");
	}

	public static void setLastName(String lastName) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("last_name_key", lastName);
		prefEditor.commit();
	}

	public static String getFirstName() {
		return preferences.getString("first_name_key", "");
	}

	public static void setFirstName(String firstname) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("first_name_key", firstname);
		prefEditor.commit();
	}

	public static void setBelmetixEnabled(boolean enabled) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putBoolean("belmetix_key", enabled);
		prefEditor.commit();
	}

	public static void clearAll() {
		SharedPreferences.Editor prefEditor = preferences.edit();
		// Removes every key in userpreferences, including the registration flag and the auth
		// token, so isDeviceRegistered returns false afterwards. The AppPreferences file is left
		// untouched.
		prefEditor.clear();
		prefEditor.commit();
	}
}
