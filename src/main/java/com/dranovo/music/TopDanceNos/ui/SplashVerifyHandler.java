/*
 * Processes the splash verify response. Success parses the returned settings and continues to the
 * subscription check. An error of type 2 goes to the base handler. Any other error shows an alert
 * whose button signs out and closes the splash activity.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util.CommonUtils;

class SplashVerifyHandler extends ResponseHandler {
		final SplashActivity activity;
		SplashVerifyHandler(SplashActivity activity, ResponseListener l) {
			super(l);
			this.activity = activity;
		}

		@Override
		public void handleResult(Message msg) {
			// msg.obj must be the response body String; settings are parsed before the flow moves
			// on to checkSubscriptionAndProceed.
			CommonUtils.parseSettings((String)msg.obj);
			activity.activityHelper.dismissDialog();
			activity.checkSubscriptionAndProceed();
		}

		@Override
		public void dispatch(NetworkException e) {
			Logger.logException(e);
			// Only type 2 uses the base dispatch. Timeouts from SplashVerifyTimeoutCallback arrive
			// here as code 2007 exceptions, and getType decides which branch they take.
			if(e.getType() == 2) {
				super.dispatch(e);
			} else {
				// Type 5 picks the no-connection text; any other type gets the generic retry text.
				String message = e.getType() == 5
						? "Internet connection not available. Please check your network settings for active internet connection."
						: "There is some network issue while processing your request.\nPlease try again.";
				activity.showAlert(message, "OK", new SplashVerifyErrorDialogListener(this), null, null);
			}
		}
	}
