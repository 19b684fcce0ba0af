/*
 * Reads and writes app settings in the private shared-preferences file named preferences, through
 * static getters and setters. init must run first, since every method uses the static field it
 * sets. Each setter opens an editor, writes one key and commits it synchronously.
 */
package com.dranovo.music.gslib.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public static String getForceUpgradeUrl() {
		// Returns null when no URL has been stored.
		return preferences.getString("force_upgrade_url_key", null);
	}

	public static void setForceUpgradeUrl(String url) {

		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putString("force_upgrade_url_key", url);
		prefEditor.commit();
	}

	public static Boolean isPlayOnStart() {
		// Defaults apply when a key has never been written: play on start is true, offline start
		// false, volume 5 and shuffle true.
		return preferences.getBoolean("play_on_start_key", true);
	}

	public static void setPlayOnStart(boolean play) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putBoolean("play_on_start_key", play);
		prefEditor.commit();
	}

	public static Boolean isStartInOfflineMode() {
		return preferences.getBoolean("is_start_in_offline_mode_key", false);
	}

	public static void setStartInOfflineMode(boolean offline) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putBoolean("is_start_in_offline_mode_key", offline);
		prefEditor.commit();
	}

	public static int getVolumeLevel() {
		return preferences.getInt("volume_level_key", 5);
	}

	public static void setVolumeLevel(int level) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putInt("volume_level_key", level);
		prefEditor.commit();
	}

	public static Boolean getShuffle() {
		// When installing the app for the very first time, set the default to Shuffle ON
		return preferences.getBoolean("shuffle_key", true);
	}

	public static void setShuffle(boolean shuffle) {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putBoolean("shuffle_key", shuffle);
		prefEditor.commit();
	}

	public static boolean isOfflineFeatureResponded() {
		return preferences.getBoolean("offline_feature_responded", false);
	}

	/**
	 * Takes no argument and always stores true.
	 */
	public static void setOfflineFeatureResponded() {
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putBoolean("offline_feature_responded", true);
		prefEditor.commit();
	}

	public static int getApplicationRunCounter() {
		return preferences.getInt("application_run_counter", 0);
	}

	public static void incrementApplicationRunCounter() {
		// The counter wraps before it reaches Integer.MAX_VALUE. A stored value of
		// Integer.MAX_VALUE minus 1 gives a next value of Integer.MAX_VALUE, which is replaced by
		// 0, so stored values stay between 0 and Integer.MAX_VALUE minus 1.
		int nextValue = getApplicationRunCounter() + 1;
		if (nextValue == Integer.MAX_VALUE) {
			nextValue = 0;
		}
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putInt("application_run_counter", nextValue);
		prefEditor.commit();
	}
}
