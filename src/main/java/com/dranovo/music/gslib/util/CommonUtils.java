/*
 * Static helpers for durations, HTTP dates, input checks, request signing, device-id hashing and
 * applying an XML user-settings payload to stored preferences. The device id is read from
 * TelephonyManager and kept in a static field. Signing and device-id hashing both hand their final
 * string to Digest.hash.
 */
package com.dranovo.music.gslib.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.comp.logout.UserProfile;
import com.dranovo.music.gslib.xml.XmlReader;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Cached once a non-null id is read, and retried on each call while still null.
	 */
	private static String deviceId;

	public static String getNoSubscription() {
		return "no_subscription";
	}

	public static String formatDuration(long inMillis) {
		String secs, mins;
		// Minutes wrap at 60, so hours are dropped. 3,725,000 ms gives 62 minutes and 5 seconds,
		// shown as 02:05.
		int seconds = (int) (inMillis / 1000 % 60);
		secs = (seconds < 10 ? "0" : "") + seconds;
		int minutes = (int) (inMillis / (60 * 1000) % 60);
		mins = (minutes < 10 ? "0" : "") + minutes;
		return mins + ":" + secs;
	}

	public static String getDeviceIdHash(Context context)
			throws NoSuchAlgorithmException {
		String deviceId = loadDeviceId(context);
		// A missing id or the fixed zero id returns a fixed zero string instead of a hash.
		if (deviceId == null || deviceId.equals("000000000000000")) {
			return "0000000000000000";
		}
		return Digest.hash(deviceId);
	}

	public static String formatHttpDate(Date date) {
		// A new formatter on each call avoids sharing SimpleDateFormat's mutable state, and the US
		// locale keeps day and month names in English.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE',' dd MMM yyyy HH':'mm':'ss z", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}

	public static String signParams(HashMap params, String secret)
			throws NoSuchAlgorithmException {
		// Sorts the keys, joins them as key=value with &, appends the secret and hashes the
		// result. For example, {b=2, a=1} with secret s hashes a=1&b=2s. A non-String value throws
		// ClassCastException.
		Set keySet = params.keySet();
		String[] keys = new String[keySet.size()];
		keySet.toArray(keys);
		Iterator keysIterator;
		StringBuilder sb = new StringBuilder();
		List sortedKeys = Arrays.asList(keys);
		Collections.sort(sortedKeys);
		keysIterator = sortedKeys.iterator();
		while (keysIterator.hasNext()) {
			String key = (String) keysIterator.next();
			if (sb.length() != 0)
				sb.append("&");
			sb.append(key + "=" + (String) params.get(key));
		}
		return Digest.hash(sb.toString() + secret);
	}

	private static void applySettings(UserProfile profile) {
		UserPreferences.setFirstName(profile.firstName);
		UserPreferences.setLastName(profile.lastName);
		UserPreferences.setEmail(profile.email);
		UserPreferences.setCountry(profile.country);
		UserPreferences.setZipCode(profile.zip);
		UserPreferences.setBelmetixEnabled(profile.belmetixEnabled);
		UserPreferences.setAuthToken(profile.token);
	}

	public static boolean isValidEmail(String email) {
		Pattern pattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static String getHttpDateNow() {
		SimpleDateFormat format = new SimpleDateFormat(
				"EEE',' dd MMM yyyy HH':'mm':'ss z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	private static String loadDeviceId(Context c) {
		if (deviceId == null) {
			TelephonyManager manager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				deviceId = manager.getDeviceId();
			}
		}
		return deviceId;
	}

	public static boolean isAlphanumeric(String str) {
		// The * lets an empty string match.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]*$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public static int currentTimeSeconds() {
		// The int cast keeps the true value only while the epoch seconds fit in an int.
		return (int) (new Date().getTime() / 1000);
	}

	public static void parseSettings(String settings) {
		UserProfile profile = new UserProfile();
		// A parse failure is logged and skips applySettings, which leaves the preferences as they
		// were.
		try {
			XmlReader.parse(settings, profile);
			applySettings(profile);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public static Date parseHttpDate(String datetime) {
		// Returns null for null input, and logs the error and returns null for text that fails to
		// parse.
		Date date = null;
		if (datetime != null) {
			SimpleDateFormat format = new SimpleDateFormat(
					"EEE',' dd MMM yyyy HH':'mm':'ss z", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				date = format.parse(datetime);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return date;
	}

}
