/*
 * Status callback for the Facebook login session. A failed login shows the connect error, and an
 * opened session starts an asynchronous profile request whose result FacebookUserCallback handles.
 */
package com.dranovo.music.TopDanceNos.ui.facebook;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {

	final FacebookConnectActivity activity;

	FacebookSessionCallback(FacebookConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// All other states, such as OPENING or a plain CLOSED, are ignored.
		if (state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
			activity.showError("User cancelled");
		} else if (state.equals(SessionState.OPENED) && session.isOpened()) {
			Request request = Request.newMeRequest(session,
					new FacebookUserCallback(this));
			new RequestAsyncTask(request).execute();
		}
	}

}
