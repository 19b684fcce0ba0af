/*
 * Builds the settings screen from stored preferences and wires each button and switch to a small
 * listener class that holds this activity. Logout, deregistration and device name changes share
 * one pattern: a progress dialog with a timeout callback, then the MusicApi request with a
 * response handler given this activity and the app controller. An exception while starting the
 * request is only logged.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;

/**
 * Settings screen: the playback switches, the device name, logout, deregistration, profile editing
 * and the promotional apps.
 */
public class SettingsActivity extends BaseActivity {

	View backButton;
	View logoutButton;
	View deregisterButton;
	View saveDeviceNameButton;
	View editProfileButton;
	View promotionalAppsButton;
	Animation clickAnimation;
	EditText deviceNameEdit;
	View deviceNameContainer;
	View deviceDetailsContainer;
	TextView subscriptionStatusText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// One animation instance is loaded here and kept in a field for the click listeners to run
		// on their buttons.
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);

		backButton = findViewById(R.id.set_back);
		backButton.setOnClickListener(new SettingsBackClickListener(this));
		logoutButton = findViewById(R.id.set_logout);
		logoutButton.setOnClickListener(new SettingsLogoutClickListener(this));
		deregisterButton = findViewById(R.id.set_deregister);
		deregisterButton.setOnClickListener(new DeregisterClickListener(this));
		saveDeviceNameButton = findViewById(R.id.set_save_device_name);
		saveDeviceNameButton.setOnClickListener(new DeviceNameSaveClickListener(this));
		editProfileButton = findViewById(R.id.set_edit_profile);
		editProfileButton.setOnClickListener(new ProfileEditClickListener(this));
		promotionalAppsButton = findViewById(R.id.set_promotional_apps);
		promotionalAppsButton.setOnClickListener(new PromotionalAppsClickListener(this));

		// Set before the listener, so showing the stored values changes nothing.
		CompoundButton.OnCheckedChangeListener checkedChangeListener = new SettingsCheckedChangeListener(this);
		// All three switches share one listener instance, so it receives changes from each of
		// them.
		bindSwitch(R.id.set_playOnStart, AppPreferences.isPlayOnStart(), checkedChangeListener);
		bindSwitch(R.id.set_shuffle, AppPreferences.getShuffle(), checkedChangeListener);
		bindSwitch(R.id.set_offline, AppPreferences.isStartInOfflineMode(), checkedChangeListener);

		deviceNameEdit = (EditText) findViewById(R.id.set_device_name);
		deviceNameEdit.setText(UserPreferences.getDeviceName());
		deviceNameContainer = findViewById(R.id.set_device_name_container);
		deviceDetailsContainer = findViewById(R.id.set_device_details);
		subscriptionStatusText = (TextView) findViewById(R.id.set_subscription_status);

		// The device views belong to a registered device only.
		if (!UserPreferences.isDeviceRegistered()) {
			deviceNameContainer.setVisibility(View.GONE);
			deregisterButton.setVisibility(View.GONE);
			deviceDetailsContainer.setVisibility(View.GONE);
		}

		SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry.getComponent(3);
		// Only a subscription expiring within a week shows its expiry date, formatted with the
		// device locale. Every other state shows the purchase prompt.
		if (subscriptionManager.isExpiringWithinWeek()) {
			subscriptionStatusText.setText("Your subscription will expire on \n"
					+ subscriptionManager.getExpiryDate().toLocaleString());
		} else {
			subscriptionStatusText.setText("Either you haven't purchased any valid subscription or your current subscription is expired. Please purchase subscription for using Offline feature.");
		}
	}

	/**
	 * Looks the view up by id and casts it to CompoundButton, so each id passed here must name a
	 * CompoundButton view.
	 */
	private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton button = (CompoundButton) findViewById(id);
		button.setChecked(checked);
		button.setOnCheckedChangeListener(listener);
	}

	/**
	 * Logs out on the server; LogoutResponseHandler then restarts the app signed out.
	 */
	void logout() {
		// Logout's timeout goes to SettingsCallback, not to a dedicated timeout class as the other
		// two requests use.
		activityHelper.showProgress(null, "Logging out...", new SettingsCallback(this));
		try {
			MusicApi.signOut(new LogoutResponseHandler(this, appController));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	void deregisterDevice() {
		// The progress is shown before the request so DeregisterTimeoutCallback can end the wait
		// through the app controller if no answer comes.
		activityHelper.showProgress(null, "Deregistering device...", new DeregisterTimeoutCallback(this));
		try {
			MusicApi.deregisterDevice(new DeregisterResponseHandler(this, appController));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	void updateDeviceName(String deviceName) {
		activityHelper.showProgress(null, "Updating device name...", new DeviceNameTimeoutCallback(this));
		try {
			// The new name goes both to the request and to the handler, so the handler has it when
			// the server answers.
			MusicApi.setDeviceName(deviceName, new DeviceNameUpdateHandler(this, appController, deviceName));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
