/*
 * Completion callback for the Facebook profile request. It copies the user's id, first and last
 * name, and email into a result intent, then finishes the connect activity with RESULT_OK.
 */
package com.dranovo.music.TopDanceNos.ui.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookUserCallback implements Request.GraphUserCallback {

	final FacebookSessionCallback sessionCallback;

	FacebookUserCallback(FacebookSessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// A failed profile request has no user and is reported like a failed login.
		if (user == null) {
			sessionCallback.activity.showError("User cancelled");
			return;
		}
		String fbId = user.getId();
		String firstName = user.getFirstName();
		String lastName = user.getLastName();
		// The email is read from the raw graph object by property name, because GraphUser has no
		// email getter here.
		String email = (String) response.getGraphObject().getProperty("email");
		// The result carries the extras fbId, email, firstName and lastName.
		Intent intent = new Intent();
		intent.putExtra("fbId", fbId);
		intent.putExtra("email", email);
		intent.putExtra("firstName", firstName);
		intent.putExtra("lastName", lastName);
		sessionCallback.activity.setResult(Activity.RESULT_OK, intent);
		sessionCallback.activity.finish();
	}

}
