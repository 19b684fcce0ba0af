/*
 * Closes the activity it was built with when it receives an intent whose action is the finish-self
 * string; intents with any other action are ignored.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

	final BaseActivity activity;
	
	FinishReceiver(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.finish.self".equals(action)) {
			activity.finish();
		}
	}
}
