/*
 * Fetches a JSON array of offers over HTTP in the background and turns each element into an Offer,
 * attaching an AdView when one is given. Execute arguments are, in order, an Integer, the URL, the
 * AdView or null, and a header map or null. The listener hears onOffersLoadStarted before the
 * request and onOffersLoaded only when a non-null array comes back; an empty array or a caught
 * error delivers nothing.
 */
package com.belmetix.mobile.support;

import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;

public class OffersLoadTask extends AsyncTask{


	private OffersLoadListener listener;

	public OffersLoadTask(OffersLoadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each call builds a new DefaultHttpClient and copies every header map entry onto the GET;
	 * keys and values must be strings or the cast fails. The response entity content is returned
	 * for the caller to read.
	 */
	private InputStream fetchStream(String url, Map headers) throws IOException {
		HttpParams params = new BasicHttpParams();
		DefaultHttpClient client = new DefaultHttpClient(params);
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			Iterator iterator = headers.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) headers.get(key);
				get.addHeader(key, value);
			}
		}
	    HttpResponse response = client.execute(get);
	    HttpEntity entity = response.getEntity();
	    return entity.getContent();
	}
	
	protected void deliverOffers(Offer[] offers) {
		// Null stands for no offers or a failure; the listener is then not called at all, so it
		// hears neither a result nor an error.
		if(offers != null) {
			listener.onOffersLoaded(offers);
		}
	}
	
	protected Offer[] loadOffers(Object... params) {
		int maxOffers = (Integer) params[0];
		String offerUrl = (String) params[1];
		AdView adView = (AdView) params[2];
		Map headers = (Map) params[3];
		Offer[] offers = null;
		Log.d("Belmetix SDK", "Loading " + Integer.toString(maxOffers) + " offers from " + offerUrl + " Headers are " + headers);
		try {
			InputStream inputStream = fetchStream(offerUrl, headers);
			// The whole body must be a JSON array; an object at top level raises JSONException and
			// the method returns null.
			JSONArray offersArray = new JSONArray(ResourceLoader.readAll(inputStream));
			if(offersArray.length() <= 0) {
				return null;
			}
			
			offers = new Offer[offersArray.length()];
			for(int i = 0 ; i < offersArray.length(); i++)
			{
				// optJSONObject gives null for an element that is not an object, and that null is
				// passed to the Offer constructor.
				offers[i] = new Offer(offersArray.optJSONObject(i));
				if(adView!=null)
					offers[i].setAdView(adView);
			}
		} catch (ClientProtocolException e) {
			Log.e("Belmetix SDK", "Unknown offer url protocol", e);
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error loading offers", e);
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error parsing offers", e);
		}
		return offers;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadOffers(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// AsyncTask runs onCancelled instead of onPostExecute, so a cancelled load delivers no
		// offers.
		listener.onOffersLoadCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverOffers((Offer[]) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onOffersLoadStarted();
	}

}
