package com.dranovo.music.TopDanceNos;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's identity towards the music service: its id, the secret its requests are signed
 * with, its version and its name.
 */
public class AppConfig {
	private static final String APP_ID = "TopDanceNos";
	private static final String SIGNING_SECRET = "YOUR_SIGNING_SECRET";

	/** Sent as the appId of sign-in and sign-up requests. */
	public static String getAppId() {
		return APP_ID;
	}

	/** The secret appended to the parameters before they are signed. */
	public static String getSigningSecret() {
		return SIGNING_SECRET;
	}

	/** The manifest's versionName, or "" if the package cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The application's label. */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
