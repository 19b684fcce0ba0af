/*
 * Handles the splash session request so that the flow always continues. A reply stores the
 * returned device name, and any error is treated as a reply with no data. Both paths close the
 * progress dialog and proceed to the subscription check.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util2.UserPreferences;

class SplashSessionHandler extends ResponseHandler {
		final SplashActivity activity;

		SplashSessionHandler(SplashActivity activity, ResponseListener l) {
			super(l);
			this.activity = activity;
		}

		@Override
		public void handleResult(Message msg) {
			activity.activityHelper.dismissDialog();
			// A null msg comes only from dispatch below. A non-null msg is expected to carry the
			// device name String in obj.
			if(msg != null) {
				String deviceName = (String)(msg.obj);
				UserPreferences.setDeviceName(deviceName);
			}
			activity.checkSubscriptionAndProceed();
		}

		@Override
		public void dispatch(NetworkException e) {
			// Errors are not reported; passing null skips the name update but still closes the
			// dialog and continues the splash flow.
			handleResult(null);
		}
	}
