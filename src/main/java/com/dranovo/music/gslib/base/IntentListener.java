package com.dranovo.music.gslib.base;

import android.content.Intent;

/**
 * Interface for notifying of change in the model.
 */
public interface IntentListener {
	/**
	 * Event fired by the model object when an event occurs.
	 * 
	 * @param intent
	 *            an event indicating what occurred
	 * @param obj
	 *            a result object if necessary
	 */
	public void onIntent(Intent intent, Object obj);
}
