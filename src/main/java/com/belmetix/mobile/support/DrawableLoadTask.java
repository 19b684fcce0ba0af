/*
 * Loads an image from a URL off the main thread and hands it to a DrawableLoadListener.
 * onPreExecute signals the start, doInBackground downloads, decodes and transforms the bitmap, and
 * onPostExecute delivers the drawable, which is null when loading or decoding fails.
 */
package com.belmetix.mobile.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DrawableLoadTask extends AsyncTask {


	private DrawableLoadListener listener;

	public DrawableLoadTask(DrawableLoadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Only the first URL is used. The stream is wrapped in FullSkipInputStream so any skip the
	 * decoder requests advances as far as the source allows, and the decoded bitmap goes through
	 * BitmapUtils.transform with 8 before wrapping.
	 */
	protected Drawable loadImage(URL... params) {
		URL url = params[0];
		try {
	        InputStream inputStream = url.openStream();
	        FullSkipInputStream stream = new FullSkipInputStream(inputStream);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			if(bitmap != null) {
				return new BitmapDrawable(BitmapUtils.transform(bitmap,8));
			}
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error loading file", e);
		}
		return null;
	}

	protected void deliverDrawable(Drawable image) {
		listener.onDrawableLoaded(image);
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Expects a URL as the first execute argument; any other type fails the cast.
		return loadImage((URL) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverDrawable((Drawable)result);
	}
	
	@Override
	protected void onCancelled() {
		listener.onDrawableLoadCancelled();
	}
	
	@Override
	protected void onPreExecute() {
		listener.onDrawableLoadStarted();
	}

}
