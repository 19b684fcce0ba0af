package com.dranovo.music.TopDanceNos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dranovo.music.TopDanceNos.ui.SplashActivity;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.logout.SessionLogout;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.util2.AppPreferences;

/**
 * The application: owns the component registry and the app-wide restart, upgrade and exit.
 */
public class GSApplication extends Application {
	private static final String FINISH_SELF = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.finish.self";

	private boolean initialized = false;

	/**
	 * Builds the component registry, with the app's components in its 13 slots, the first time
	 * a screen asks.
	 */
	public void initialize() {
		if (!initialized) {
			initialized = true;
			ComponentRegistry.init(new ComponentRegistry(new AppComponentFactory(), 13, this), this);
		}
	}

	/**
	 * Signs out, closes every screen and starts again at the splash.
	 */
	public void restartApp(Activity activity) {
		((SessionLogout) ComponentRegistry.getComponent(4)).signOut();
		sendBroadcast(new Intent(FINISH_SELF));
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Opens the upgrade page the server named and closes every screen.
	 */
	public void forceUpgrade(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPreferences.getForceUpgradeUrl())));
		sendBroadcast(new Intent(FINISH_SELF));
	}

	/**
	 * Stops the sync, the music and the service, and closes every screen.
	 */
	public void stopSyncService(Activity activity) {
		((SyncManager) ComponentRegistry.getComponent(9)).cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED);
		((PlaybackController) ComponentRegistry.getComponent(2)).stop();
		activity.stopService(new Intent(activity, MainService.class));
		sendBroadcast(new Intent(FINISH_SELF));
	}
}
