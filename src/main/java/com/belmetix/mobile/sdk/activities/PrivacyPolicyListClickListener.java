/*
 * Click handler that asks the list activity to return its selection and finishes the activity only
 * when that call reports true.
 */
package com.belmetix.mobile.sdk.activities;

import android.view.View;
import android.view.View.OnClickListener;

class PrivacyPolicyListClickListener implements OnClickListener {

	final PrivacyPolicyListActivity activity;


	PrivacyPolicyListClickListener(PrivacyPolicyListActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		if (this.activity.returnSelection()) {
			activity.finish();
		}
	}

}
