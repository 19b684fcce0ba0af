/*
 * ListActivity counterpart of BaseActivity with the same onCreate setup: application
 * initialization, MainService start, a shared DialogPresenter and AppController, and the
 * finish-self receiver. onStart and onStop report to analytics, resume or pause the presenter and
 * set started; onResume and onPause switch the volume keys between the music stream and the
 * default. With no onKeyDown override, Back takes the platform's default path, and dialogs are
 * cancelled only when onDestroy calls releaseResources. The presenter is built in onCreate, so
 * showAlert must not run earlier.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;

import com.dranovo.music.TopDanceNos.GSApplication;
import com.dranovo.music.TopDanceNos.MainService;
import com.dranovo.music.TopDanceNos.api.AppController;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.dialog.DialogPresenter;
import com.google.analytics.tracking.android.EasyTracker;

public abstract class BaseListActivity extends ListActivity {

	protected EasyTracker analyticsTracker = EasyTracker
			.getInstance();

	protected DialogPresenter activityHelper;

	protected AppController appController;

	// True between onStart and onStop
	protected boolean started = false;
	
	/**
	 * Cancels what the presenter shows; reached here only from onDestroy.
	 */
	protected void releaseResources() {
		activityHelper.cancel();
	}

	public void showAlert(String message, final String positiveButtonText,
			final DialogInterface.OnClickListener positiveClick,
			final String negativeButtonText,
			final DialogInterface.OnClickListener negativeClick) {
		Logger.logInfo("message:" + message + ", positiveButtonText:"
				+ positiveButtonText + ", negativeButtonText:"
				+ negativeButtonText);
		// Empty or null message, or both labels null, returns silently; with cancel disabled a
		// buttonless dialog could not be closed.
		if (null == message || message.length() == 0
				|| (positiveButtonText == null && negativeButtonText == null)) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false);
		if (null != positiveButtonText) {
			builder.setPositiveButton(positiveButtonText, positiveClick);
		}
		if (null != negativeButtonText) {
			builder.setNegativeButton(negativeButtonText, negativeClick);
		}
		// Shown through the presenter, so the lifecycle hooks' pause, resume and cancel calls
		// reach it.
		activityHelper.show(builder.create(), null);
	}

	// Listens for the app-wide "finish self" broadcast
	private final BroadcastReceiver finishReceiver = new BaseListFinishReceiver(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logLocation();
		((GSApplication) getApplication()).initialize();
		startService(new Intent(this, MainService.class));
		activityHelper = new DialogPresenter(this);
		appController = new AppController(activityHelper, this);
		final IntentFilter filter = new IntentFilter(
				"com.dranovo.music.TopDanceNos.common.appintentconstants.action.finish.self");
		// Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(finishReceiver, filter);

	}

	@Override
	public void onDestroy() {
		Logger.logLocation();
		releaseResources();
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Logger.logInfo("BaseListActivity onPause...");
		// Returns volume keys to the default stream while this screen is not in front.
		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.logLocation();
		this.analyticsTracker.activityStart(BaseListActivity.this);
		activityHelper.resume();
		// Set only after super.onStart and the presenter resume have completed.
		started = true;
	}

	@Override
	public void onStop() {
		Logger.logLocation();
		this.analyticsTracker.activityStop(BaseListActivity.this);
		this.activityHelper.pause();
		// Cleared before super.onStop so it reads false for the rest of the stop.
		started = false;
		super.onStop();
	}
}
