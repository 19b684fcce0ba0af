/*
 * Handles the registration server reply. On success it parses the response as settings, dismisses
 * the progress dialog and finishes the activity with RESULT_OK. On failure, an error of type 3
 * with HTTP 409 Conflict shows an email-in-use alert, and every other error goes to the base
 * handler.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.app.Activity;
import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

import java.net.HttpURLConnection;

class RegistrationCallback extends ResponseHandler
{	
	final RegistrationActivity activity;

	RegistrationCallback(final RegistrationActivity activity, final ResponseListener listener)
	{
		super(listener);
		this.activity = activity;
	}
	
	@Override
	public void handleResult(final Message message)
	{
		// Settings are parsed before the activity closes, so the caller receiving RESULT_OK finds
		// them already applied.
		CommonUtils.parseSettings((String) message.obj);
		activity.activityHelper.dismissDialog();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	@Override
	public void dispatch(final NetworkException e)
	{
		Logger.logException(e);
		// Both conditions must hold; a 409 with any other type goes to the base handler.
		if (e.getType() == 3 && e.getStatusCode() == HttpURLConnection.HTTP_CONFLICT)
		{
			activity.showAlert("This email id is already in use. Please try with different email id.", "OK", null, null, null);
		}
		else
		{
			super.dispatch(e);
		}
	}
}
