/*
 * Submit button handler for the registration screen: passes the tap to the activity's
 * onSubmitClicked, then hides the soft keyboard from the tapped view.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

import com.dranovo.music.gslib.util.KeyboardUtil;

class RegistrationButtonListener implements View.OnClickListener
{
	final RegistrationActivity activity;
	
	RegistrationButtonListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v)
	{
		activity.onSubmitClicked(v);
		KeyboardUtil.hide(v);
	}
}
