/*
 * Click handler that asks the held privacy policy activity to open its policy list, for any
 * clicked view.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.View;
import android.view.View.OnClickListener;

class PrivacyPolicyActionListener implements OnClickListener {

	final PrivacyPolicyActivity activity;


	PrivacyPolicyActionListener(PrivacyPolicyActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		this.activity.openPolicyList();
	}

}
