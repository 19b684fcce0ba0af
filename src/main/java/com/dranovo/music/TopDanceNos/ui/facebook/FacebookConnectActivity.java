/*
 * Logs the user in to Facebook and returns the profile to the calling activity. onCreate checks
 * the network, gets a session from SessionManager and opens it for reading with the email
 * permission and SSO suppressed. FacebookSessionCallback reacts to session state changes, and
 * FacebookUserCallback fetches the user and finishes with RESULT_OK. Every failure path goes
 * through showError, whose OK button finishes the activity with RESULT_CANCELED.
 */
package com.dranovo.music.TopDanceNos.ui.facebook;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.dranovo.music.TopDanceNos.ui.BaseActivity;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookConnectActivity extends BaseActivity {
	private Session session;
	private Session.StatusCallback statusCallback = new FacebookSessionCallback(
			this);
	private List permissions = new ArrayList();

	/**
	 * Prefixes the message and shows a non-cancelable dialog, so the user can only leave through
	 * OK, which cancels the activity.
	 */
	final void showError(String message) {
		message = "Error while connecting faceBook: " + message;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new FacebookCancelListener(this));
		final AlertDialog alert = builder.create();
		activityHelper.show(alert, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login screen's result to the session so the login can complete and the status
		// callback can fire.
		session.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// email is the only read permission requested; FacebookUserCallback later reads it from
		// the returned graph object.
		permissions.add("email");
		if (!NetworkUtil.isNetworkAvailable()) {
			showError("Internet connection not available. Please check your network settings for active internet connection.");
		} else {
			SessionManager facebookSessionManager = SessionManager
					.getInstance(ComponentRegistry.requireContext());
			session = facebookSessionManager.openSession();

			// Both branches send the same open request; they differ only in whether the session is
			// cleared and replaced first.
			if (session.isOpened() || session.isClosed()) {
				// A stale session is cleared and replaced before logging in again
				session.closeAndClearTokenInformation();
				session = facebookSessionManager.openSession();
				facebookSessionManager.setSession(session);
				// SUPPRESS_SSO keeps the login out of an installed Facebook app and uses the web
				// login dialog instead.
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback).setLoginBehavior(
								SessionLoginBehavior.SUPPRESS_SSO)
						.setPermissions(permissions));
			} else {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback).setLoginBehavior(
								SessionLoginBehavior.SUPPRESS_SSO)
						.setPermissions(permissions));
			}
		}

	}

}
