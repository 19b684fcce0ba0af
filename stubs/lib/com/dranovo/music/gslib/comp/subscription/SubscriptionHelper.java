/*
 * Stand-in for the Market billing sample's purchase store helper: it keeps nothing.
 */
package com.dranovo.music.gslib.comp.subscription;

import android.content.Context;

public class SubscriptionHelper {

	public SubscriptionHelper(Context context) {
	}

	public void close() {
	}
}
