/*
 * Applies a successful de-register response to the settings screen. It closes the progress dialog,
 * clears the stored registration flag and hides the device views. Then it resets the subscription
 * manager from the registry and shows an alert. The alert's button leads to GoOnlineDialogListener
 * when an online check is needed, and otherwise to DeregisteredDismissListener.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;
import android.view.View;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util2.UserPreferences;

class DeregisterResponseHandler extends ResponseHandler {
		final SettingsActivity activity;
		DeregisterResponseHandler(SettingsActivity activity, ResponseListener l) {
			super(l);
			this.activity = activity;
		}

		@Override
		public void handleResult(Message msg) {
			activity.activityHelper.dismissDialog();
			UserPreferences.setDeviceRegistered(false);
			// All three device views are hidden, so the screen no longer offers rename or
			// de-register for a device that is now unregistered.
			activity.deviceNameContainer.setVisibility(View.GONE);
			activity.deregisterButton.setVisibility(View.GONE);
			activity.deviceDetailsContainer.setVisibility(View.GONE);
			// Registry slot 3 is cast to SubscriptionManager. When it is null, the method returns
			// here: registration state and views are already cleared, but no status text or alert
			// is shown.
			SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
			if(subscriptionManager == null)
				return;
			subscriptionManager.reset();
			subscriptionManager.setExpiringWithinWeek(false);
			activity.subscriptionStatusText.setText("Either you haven't purchased any valid subscription or your current subscription is expired. Please purchase subscription for using Offline feature.");

			// The choice of dialog depends on the manager state after reset(). Needing an online
			// check gives a "Go Online!" button; otherwise a plain Ok button.
			if(subscriptionManager.isNeedsOnlineCheck()) {
				activity.showAlert("Device is deregistered succsessfully from TuneVault. Please go online.", "Go Online!",
					new GoOnlineDialogListener(this), null, null);
			} else {
				activity.showAlert("Device is deregistered succsessfully from TuneVault.", "Ok",
						new DeregisteredDismissListener(this), null, null);
			}

		}
}
