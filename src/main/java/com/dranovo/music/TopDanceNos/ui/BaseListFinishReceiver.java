/*
 * Broadcast receiver that finishes its list activity when it receives the finish-self action; any
 * other action delivered to it is ignored.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseListFinishReceiver extends BroadcastReceiver
{
	final BaseListActivity activity;
	
	BaseListFinishReceiver(final BaseListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// Comparing from the constant side means an intent with no action fails the test instead
		// of throwing.
		if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.finish.self".equals(intent.getAction()))
		{
			activity.finish();
		}
	}
}
