/*
 * Downloads an offer's image in the background and returns the same ImageOffer with the image set,
 * delivering it to an OfferImageListener on completion. Execute arguments are the ImageOffer
 * followed by the image host string.
 */
package com.belmetix.mobile.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.model.ImageOffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class OfferImageTask extends AsyncTask {


	private OfferImageListener listener;

	public OfferImageTask(OfferImageListener listener) {
		this.listener = listener;
	}
	
	protected ImageOffer loadOfferImage(Object... params) {
		ImageOffer offer = (ImageOffer) params[0];
		String imageHost = (String) params[1];
		// Plain concatenation with no separator added, so the host or the image path must carry
		// the slash between them.
		String getUrl = imageHost + offer.getImagePath();
		try {
			URL url = new URL(getUrl);
	        InputStream inputStream = url.openStream();
	        FullSkipInputStream stream = new FullSkipInputStream(inputStream);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			// An image that fails to decode still returns the offer without an image; only a URL
			// or read error returns null, after BitmapUtils.transform with 7 is skipped.
			if(bitmap != null) {
				offer.setImage(new BitmapDrawable(BitmapUtils.transform(bitmap,7)));
			}
			return offer;
		} catch (ClientProtocolException e) {
			Log.e("Belmetix SDK", "Could not load image.", e);
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Could not load image.", e);
		}
		return null;
	}

	protected void deliverOffer(ImageOffer offer) {
		listener.onOfferImageLoaded(offer);
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadOfferImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// A failed load reaches the listener as null, so onOfferImageLoaded must handle null.
		deliverOffer((ImageOffer)result);
	}
	
	@Override
	protected void onCancelled() {
		listener.onOfferImageLoadCancelled();
	}
	
	@Override
	protected void onPreExecute() {
		listener.onOfferImageLoadStarted();
	}

}
