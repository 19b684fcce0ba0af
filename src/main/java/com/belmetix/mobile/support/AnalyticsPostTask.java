/*
 * Sends one HTTP GET to an analytics URI on an AsyncTask background thread, adding each entry of
 * an optional header map as a request header. Failures are only logged, the client's connection
 * manager is shut down after every attempt, and the result is 0 whatever happens.
 */
package com.belmetix.mobile.support;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class AnalyticsPostTask extends AsyncTask{
	
	/**
	 * params[0] must be the URI string and params[1] a Map with String keys and values, or null
	 * for no headers; other types fail the casts.
	 */
	protected Integer postAnalytics(Object... params) {
		String analyticsUri = (String)params[0];
		Map headersMap = (Map) params[1];

		BasicHttpParams httpParams = new BasicHttpParams();
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpGet request = new HttpGet(analyticsUri);
		
		if (headersMap != null) {
			Set keys = headersMap.keySet();
			Iterator keysIter = keys.iterator();
			while (keysIter.hasNext()) {
				String key = (String)keysIter.next();
				request.addHeader(key, (String) headersMap.get(key));
			}
		}
		
		try {					
			client.execute(request);
			Log.d("Belmetix SDK", "Posted analytics to " + analyticsUri + " Headers are " +  headersMap);			
		} catch (ClientProtocolException e) {
			Log.e("Belmetix SDK", "Unknow offer post client protocol", e);
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error posting selected offers", e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		return 0;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return postAnalytics(params);
	}

}
