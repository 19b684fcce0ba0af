/*
 * Abstract base for the app's screens that, on creation, initializes the application object,
 * starts MainService, builds one DialogPresenter and an AppController sharing it, and registers a
 * receiver for the finish-self broadcast action. The lifecycle hooks work in pairs: onStart and
 * onStop report to the analytics tracker and resume or pause the presenter, onResume and onPause
 * bind the volume keys to the music stream and release them, and onDestroy cancels dialogs and
 * unregisters the receiver. activityHelper exists only after onCreate, so showAlert and
 * releaseResources need onCreate to have run.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dranovo.music.TopDanceNos.GSApplication;
import com.dranovo.music.TopDanceNos.MainService;
import com.dranovo.music.TopDanceNos.api.AppController;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.dialog.DialogPresenter;
import com.google.analytics.tracking.android.EasyTracker;

public abstract class BaseActivity extends Activity {

	protected EasyTracker analyticsTracker = EasyTracker
			.getInstance();

	protected DialogPresenter activityHelper;
	
	protected AppController appController;

	/**
	 * On Back this runs once from onKeyDown and again from the onDestroy that finish() brings, so
	 * it must tolerate a second call.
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
		// The dialog is not cancelable, so it needs a message and at least one button;
		// showAlert("Saved", "OK", null, null, null) gives one OK button, while two null labels
		// show nothing.
		if (null == message || message.length() == 0
				|| (positiveButtonText == null && negativeButtonText == null)) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false);
		if (null != positiveButtonText) {
			builder.setPositiveButton(positiveButtonText,
					positiveClick);
		}
		if (null != negativeButtonText) {
			builder.setNegativeButton(negativeButtonText,
					negativeClick);
		}
		// Handed to the presenter, the same object the lifecycle hooks pause, resume and cancel.
		activityHelper.show(builder.create(), null);
	}

	// Listens for the app-wide "finish self" broadcast
	private final BroadcastReceiver finishReceiver = new FinishReceiver(this);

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
		// The controller gets this activity's presenter, so its dialogs follow the same lifecycle
		// calls.
		appController = new AppController(activityHelper, this);
		final IntentFilter filter = new IntentFilter(
				"com.dranovo.music.TopDanceNos.common.appintentconstants.action.finish.self");
		// Registered here and unregistered in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay paired.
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
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		Logger.logLocation();
		// Back is consumed: dialogs are cancelled and the activity finished, returning true. Other
		// keys return false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			releaseResources();
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		Logger.logLocation();
		// Volume keys go back to the default stream once this screen loses focus.
		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// While this screen is in front, volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.logLocation();
		this.analyticsTracker.activityStart(BaseActivity.this);
		// Matched by pause in onStop, so presenter resume and pause bracket the visible period.
		activityHelper.resume();
	}

	@Override
	public void onStop() {
		Logger.logLocation();
		this.analyticsTracker.activityStop(BaseActivity.this);		
		this.activityHelper.pause();
	        super.onStop();		
	}
}
