/*
 * Validates and saves the device name typed on the settings screen. An empty name shows an alert;
 * any other name goes to the activity's update request.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

import com.dranovo.music.gslib.util.KeyboardUtil;

class DeviceNameSaveClickListener implements View.OnClickListener {
		final SettingsActivity activity;
		DeviceNameSaveClickListener(SettingsActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			activity.saveDeviceNameButton.startAnimation(activity.clickAnimation);
			// The value is trimmed before the check, so input of only spaces, for example "   ",
			// becomes "" and is rejected like an empty field.
			String deviceName = activity.deviceNameEdit.getText().toString().trim();
			if (deviceName.length() == 0) {
				activity.showAlert("Please enter device name.", "OK", null, null, null);
			} else {
				// The keyboard is hidden only on the valid path, so after the alert the user can
				// keep editing.
				KeyboardUtil.hide(v);
				activity.updateDeviceName(deviceName);
			}
		}
	}
