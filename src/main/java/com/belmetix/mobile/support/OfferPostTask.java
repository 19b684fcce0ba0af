/*
 * Posts a chosen offer as an HTTP GET on an AsyncTask background thread and reports the task's
 * progress to a TaskListener. The URL is the given URI plus one query parameter per registration
 * entry and four offer and app ids, and the request carries the given header map. onPreExecute,
 * onPostExecute and onCancelled forward to the listener's start, finish and cancel callbacks, and
 * the finish callback always receives 0.
 */
package com.belmetix.mobile.support;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.BelmetixSdk;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class OfferPostTask extends AsyncTask {
	
	/**
	 * Must be non-null; each lifecycle callback uses it without a check.
	 */
	private TaskListener listener;
	
	public OfferPostTask(TaskListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Failures are logged rather than thrown, and the connection manager is shut down after each
	 * attempt.
	 */
	private void sendHeaderRequest(Uri postOffer, Map headers) {
		
		BasicHttpParams httpParams = new BasicHttpParams();
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpGet request = new HttpGet(postOffer.toString());
		
		if (headers != null) {
			Set keys = headers.keySet();
			Iterator keysIter = keys.iterator();
			while (keysIter.hasNext()) {
				String key = (String)keysIter.next();
				request.addHeader(key, (String) headers.get(key));
			}
		}
		
		try {					
			client.execute(request);
			Log.d("Belmetix SDK", "Posted offer to " + postOffer.toString() + " Headers are " +  headers);
		} catch (ClientProtocolException e) {
			Log.e("Belmetix SDK", "Unknow offer post client protocol", e);
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error posting selected offers", e);
		} finally {
			client.getConnectionManager().shutdown();
		}

	}
	
	/**
	 * params must be, in order: the URI string, the Offer, the BelmetixSdk and the header map. It
	 * returns 0 on every path, so the listener cannot tell a post from a skip.
	 */
	protected Integer postOffers(Object... params) {
		String postOfferUri = (String)params[0];
		Offer selectedOffer = (Offer)params[1];
		BelmetixSdk belmetix = (BelmetixSdk)params[2];
		Map headersMap = (Map) params[3];
		// Returns before any network call, yet the listener still gets its finish callback.
		if (selectedOffer == null) return 0;

		Uri postOffer = null;
		// buildUpon keeps the base URI's own query; appended values are percent-encoded, so a
		// registration value Ann Lee is sent as Ann%20Lee.
		Uri.Builder uriBuilder = Uri.parse(postOfferUri).buildUpon();
		Iterator userpost = belmetix.getRegistrationKeys();
		
		while (userpost.hasNext()) {
			String key = (String)userpost.next();
			uriBuilder.appendQueryParameter(key, belmetix.getRegistrationValue(key));
			
		}
		
		// These follow the registration pairs, so a registration key with the same name appears
		// twice in the query.
		uriBuilder.appendQueryParameter("pontiflexdealid", Integer.toString(selectedOffer.getDealId()))
				  .appendQueryParameter("pflexoid", Integer.toString(selectedOffer.getOfferId()))
				  .appendQueryParameter("pflexcrid", Integer.toString(selectedOffer.getCreativeId()))
				  .appendQueryParameter("pflexsubsrcid", belmetix.getAppInfo().getSubSourceId());
		
		postOffer = uriBuilder.build();
		sendHeaderRequest(postOffer,headersMap);
		
		return 0;
	}
	
	protected void handleResult(Integer resultCode) {
		listener.onTaskFinished(resultCode);
	}

	//Runs on a background thread; expects the URI, the offer, the SDK
	//instance and the header map as parameters.
	@Override
	protected Object doInBackground(Object[] params) {
		return postOffers(params);
	}
	
    @Override
    protected void onCancelled() {
        listener.onTaskCancelled();
    }
	
	//Runs on the UI thread once the background work has finished.
	@Override
	protected void onPostExecute(Object resultCode) {
		handleResult((Integer) resultCode);
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground.
		listener.onTaskStarted();
	}
	
	
	
	
}
