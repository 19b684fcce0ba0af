/*
 * Callback contract through which DrawableLoadTask reports the start, result and cancellation of
 * an image load.
 */
package com.belmetix.mobile.support;

import android.graphics.drawable.Drawable;

public interface DrawableLoadListener {
	void onDrawableLoaded(Drawable image);
	void onDrawableLoadCancelled();
	void onDrawableLoadStarted();
}
