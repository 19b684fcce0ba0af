/*
 * Handles the reply to the offline-mode device request on the splash screen. Success marks the
 * device as registered and enters offline mode. Error types 1 and 2 go to the base handler. Any
 * other error leaves offline mode off. An HTTP 404 also clears local registration and resets the
 * subscription manager first.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import java.net.HttpURLConnection;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util2.UserPreferences;

class SplashOfflineHandler extends ResponseHandler {
		final SplashActivity activity;
		SplashOfflineHandler(SplashActivity activity, ResponseListener l) {
			super(l);
			this.activity = activity;
		}
		@Override
		public void handleResult(Message msg) {
			activity.activityHelper.dismissDialog();
			// The registration flag is stored before setOfflineMode(true), so the offline mode can
			// rely on it.
			UserPreferences.setDeviceRegistered(true);
			activity.setOfflineMode(true);
		}

		@Override
		public void dispatch(NetworkException e) {
			if(e.getType() == 1 || e.getType() == 2) {
				super.dispatch(e);
			} else {
				// The server no longer knows this device: drop local registration and subscription state
				if(e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					UserPreferences.setDeviceRegistered(false);
					// Registry slot 3 is cast to SubscriptionManager. When none is registered, the
					// method returns here and setOfflineMode(false) is not reached.
					SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
					if(subscriptionManager == null)
						return;
					subscriptionManager.reset();
					subscriptionManager.setExpiringWithinWeek(false);
				}
				// Reached for every error type except 1 and 2. With a 404, this happens after
				// registration and subscription state are cleared.
				activity.setOfflineMode(false);
			}
		}
	}
