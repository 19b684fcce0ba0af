/*
 * Handles the promotional apps response. It dismisses the progress dialog, parses the XML body
 * into the activity's appList and shows it, creating and attaching the adapter on first use. An
 * empty list or a parse failure goes to dispatch with null. dispatch passes errors of types 1 and
 * 2 to the base handler and turns every other case into an alert whose OK button finishes the
 * activity.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.xml.XmlReader;

class PromotionalAppsCallback extends ResponseHandler
{
	final PromotionalAppsActivity activity;

	PromotionalAppsCallback(final PromotionalAppsActivity activity, final ResponseListener listener)
	{
		super(listener);
		this.activity = activity;
	}

	@Override
	public void handleResult(final Message message)
	{
		activity.activityHelper.dismissDialog();
		try
		{
			// The parser fills appList in place, and the adapter reads from that same list when
			// notified.
			XmlReader.parse((String) message.obj, activity.appList);
			// An empty list goes to dispatch with null, which shows the "no promotional
			// applications" alert.
			if (activity.appList.size() == 0)
			{
				dispatch(null);
			}
			else
			{
				// The adapter is created and attached only once; later results just notify it.
				if (activity.adapter == null)
				{
					activity.adapter = new PromotionalAppsAdapter(activity);
					activity.promoList.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			Logger.logException(e);
			// A response that cannot be read gets the same alert as an empty list.
			dispatch(null);
		}
	}

	@Override
	public void dispatch(final NetworkException e)
	{
		String errorMessage;
		if (e != null)
		{
			Logger.logException(e);
			if (e.getType() == 1)
			{
				super.dispatch(e);
				return;
			}
			if (e.getType() == 2)
			{
				super.dispatch(e);
				return;
			}
			// This general message is replaced when the device has no network at all.
			errorMessage = "There is some network issue while processing your request.\nPlease try again.";
			if (!NetworkUtil.isNetworkAvailable())
			{
				errorMessage = "Internet connection not available. Please check your network settings for active internet connection.";
			}
		}
		else
		{
			errorMessage = "There are no promotional applications available now.\nPlease try again later.";
		}
		activity.showAlert(errorMessage, "OK", new FinishActivityListener(this), null, null);
	}
}
