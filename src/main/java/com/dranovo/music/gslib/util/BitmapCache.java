/*
 * URL-keyed bitmap cache holding soft references, so the garbage collector may drop bitmaps under
 * memory pressure.
 */
package com.dranovo.music.gslib.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {

	public HashMap cache;

	public BitmapCache() {
		cache = new HashMap();
	}

	public Bitmap getBitmap(String url) {
		SoftReference sr = (SoftReference)cache.get(url);
		// Returns null for an unknown url or for a reference already cleared. Putting the same url
		// again replaces the entry.
		if (sr != null)
			return (Bitmap) sr.get();
		return null;
	}
	
	public void putBitmap(String url, Bitmap b) {
		SoftReference sr = new SoftReference(b);
		cache.put(url, sr);
	}

}
