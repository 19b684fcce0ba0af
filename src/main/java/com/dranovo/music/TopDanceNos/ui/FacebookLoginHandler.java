/*
 * Processes the response of the social login request made from the splash screen. On success it
 * parses the returned settings and refreshes the session. On failure it branches on the exception.
 * A type 3 with HTTP 403 opens the social registration page; type 2 goes to the base handler. Any
 * other type shows an alert whose button signs out and closes the app.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.os.Message;

import java.net.HttpURLConnection;

import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util.CommonUtils;

class FacebookLoginHandler extends ResponseHandler {
		final SplashActivity activity;
		FacebookLoginHandler(SplashActivity activity, ResponseListener l) {
			super(l);
			this.activity = activity;
		}

		@Override
		public void handleResult(Message msg) {
			// msg.obj is expected to be the response body as a String; the settings are parsed
			// before refreshSession so the session refresh sees them.
			CommonUtils.parseSettings((String)msg.obj);
			activity.activityHelper.dismissDialog();
			activity.refreshSession();
		}

		@Override
		public void dispatch(NetworkException e) {
			Logger.logException(e);
			// The progress dialog is closed before branching, so every error path starts without
			// it.
			activity.activityHelper.dismissDialog();
			if(e.getType() == 3 && e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
				Intent intent = new Intent(activity, RegistrationActivity.class);
				intent.setAction("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.facebook.registration.page");
				// Request code 5 lets the splash activity tell this registration result apart from
				// its other activity results.
				activity.startActivityForResult(intent, 5);
			} else if(e.getType() == 2) {
				super.dispatch(e);
			} else {
				// Type 5 picks the no-connection text; every other type that reaches this branch
				// gets the generic retry text.
				String message = e.getType() == 5
						? "Internet connection not available. Please check your network settings for active internet connection."
						: "There is some network issue while processing your request.\nPlease try again.";
				activity.showAlert(message, "OK", new FacebookErrorDialogListener(this), null, null);
			}
		}

	}
