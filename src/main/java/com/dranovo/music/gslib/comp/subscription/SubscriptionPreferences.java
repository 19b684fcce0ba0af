/*
 * Provides static accessors over one private SharedPreferences file that holds the subscription
 * id, the current, last-used and expiry date strings, the week-expiry flag, and the purchased id
 * and duration. initPreferences must run before any other method, because every accessor uses the
 * static field it sets. Each setter writes a single key and commits synchronously. Getters return
 * null, 0 or false when a key is absent.
 */
package com.dranovo.music.gslib.comp.subscription;

import android.content.Context;
import android.content.SharedPreferences;

public class SubscriptionPreferences {
	/**
	 * Stays null until initPreferences is called.
	 */
	private static SharedPreferences preferences;

	public static String getSubscriptionId() {
		return preferences.getString("subscription_id_key",null);
	}

	public static void setPurchasedDuration(int duration) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("purchased_subscription_duration_key",duration);
		editor.commit();
	}

	public static void initPreferences(Context ctx) {
		preferences = ctx.getSharedPreferences("subscriptionpreferences", Context.MODE_PRIVATE);
	}

	public static void setSubscriptionId(String subscriptionId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("subscription_id_key",subscriptionId);
		editor.commit();
	}

	public static void setExpiringWithinWeek(boolean expiringWithinWeek) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("subscription_expiry_one_week",expiringWithinWeek);
		editor.commit();
	}

	public static String getExpiryDate() {
		return preferences.getString("expiry_date_key",null);
	}

	public static void setExpiryDate(String expiryDate) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("expiry_date_key",expiryDate);
		editor.commit();
	}

	public static String getCurrentDate() {
		return preferences.getString("current_date_key",null);
	}

	public static void setCurrentDate(String currentDate) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("current_date_key",currentDate);
		editor.commit();
	}

	public static String getLastUsedDate() {
		return preferences.getString("last_used_date_key",null);
	}

	public static void setLastUsedDate(String lastUsedDate) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("last_used_date_key",lastUsedDate);
		editor.commit();
	}

	public static String getPurchasedSubscriptionId() {
		return preferences.getString("purchased_subscription_id_key",null);
	}

	public static void setPurchasedSubscriptionId(String purchasedSubscriptionId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("purchased_subscription_id_key",purchasedSubscriptionId);
		editor.commit();
	}

	public static int getPurchasedDuration() {
		return preferences.getInt("purchased_subscription_duration_key",0);
	}

	/**
	 * Removes only the two purchase keys and leaves the subscription state intact.
	 */
	public static void clearPurchase() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("purchased_subscription_id_key");
		editor.remove("purchased_subscription_duration_key");
		editor.commit();
	}

	public static boolean isExpiringWithinWeek() {
		return preferences.getBoolean("subscription_expiry_one_week",false);
	}

	/**
	 * The purchase values are read before clear() so the same edit can put them back. When
	 * committed, clear is applied before the puts, so they survive. If no purchase id is stored,
	 * the duration is dropped as well, even if it is non-zero.
	 */
	public static void resetKeepingPurchase() {
		SharedPreferences.Editor editor = preferences.edit();
		String purchasedId = getPurchasedSubscriptionId();
		int  purchasedDuration = getPurchasedDuration();
		editor.clear();
		if(purchasedId != null) {
			editor.putString("purchased_subscription_id_key",purchasedId);
			editor.putInt("purchased_subscription_duration_key",purchasedDuration);
		}
		editor.commit();
	}
}
