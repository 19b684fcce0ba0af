/*
 * Click handler that finishes the held privacy policy activity, closing that screen whichever view
 * was clicked.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.View;
import android.view.View.OnClickListener;

class PrivacyPolicyCloseListener implements OnClickListener {

	final PrivacyPolicyActivity activity;


	PrivacyPolicyCloseListener(PrivacyPolicyActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
