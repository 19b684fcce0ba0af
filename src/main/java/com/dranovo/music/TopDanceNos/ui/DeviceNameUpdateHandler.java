/*
 * Handles the server reply to a device name update. On success it stores the name that was sent
 * and confirms it to the user. On failure it logs the exception and leaves handling to the base
 * ResponseHandler.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;

class DeviceNameUpdateHandler extends ResponseHandler {
		final SettingsActivity activity;
		/**
		 * The name captured when the request was made. It is saved locally only after the server
		 * accepts it.
		 */
		final String deviceName;
		DeviceNameUpdateHandler(SettingsActivity activity, ResponseListener l, String deviceName) {
			super(l);
			this.activity = activity;
			this.deviceName  = deviceName;
		}

		@Override
		public void handleResult(Message msg) {
			activity.activityHelper.dismissDialog();
			// The preference is written only here, on success, so a failed request leaves the
			// stored name unchanged.
			UserPreferences.setDeviceName(deviceName);
			activity.showAlert("Device name is updated successfully on TuneVault.", "Ok", null, null, null);
		}

		@Override
		public void dispatch(NetworkException e) {
			Logger.logException(e);
			// Both branches call the base dispatch, so every exception type gets the base handling
			// after logging.
			if(e.getType() == 1 || e.getType() == 2) {

				super.dispatch(e);
			} else {
				super.dispatch(e);
			}
		}
	}
