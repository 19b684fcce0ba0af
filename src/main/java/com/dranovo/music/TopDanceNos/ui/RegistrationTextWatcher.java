/*
 * Enables the submit button only while every field the current form needs is non-empty,
 * re-checking after each text change. The intent action that opened the activity decides which
 * fields count: the registration page needs six, the Facebook page only the zip, and the two
 * update pages four.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

class RegistrationTextWatcher implements TextWatcher
{
	final RegistrationActivity activity;
	
	RegistrationTextWatcher(final RegistrationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(final Editable s)
	{
		final Intent intent = activity.getIntent();
		// The action is read again on every change, and it needs to be non-null for the
		// comparisons below.
		final String action = intent.getAction();
		
		if (action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.registration.page"))
		{
			// Example: on the registration page, with every field filled except confirm, the
			// button stays disabled.
			if (activity.emailField.getText().length() > 0 && activity.passwordField.getText().length() > 0 && activity.firstNameField.getText().length() > 0 && activity.lastNameField.getText().length() > 0 && activity.confirmField.getText().length() > 0 && activity.zipField.getText().length() > 0)
			{
				activity.submitButton.setEnabled(true);
			}
			else
			{
				activity.submitButton.setEnabled(false);
			}
		}
		else if (action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.facebook.registration.page"))
		{
			if (activity.zipField.getText().length() > 0)
			{
				activity.submitButton.setEnabled(true);
			}
			else
			{
				activity.submitButton.setEnabled(false);
			}
		}
		else if (action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.update.profile.page") || action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.update.country.and.zip.page"))
		{
			// The update pages do not require last name or confirm; any other action leaves the
			// button state unchanged.
			if (activity.emailField.getText().length() > 0 && activity.passwordField.getText().length() > 0 && activity.firstNameField.getText().length() > 0 && activity.zipField.getText().length() > 0)
			{
				activity.submitButton.setEnabled(true);
			}
			else
			{
				activity.submitButton.setEnabled(false);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		// do nothing
	}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// do nothing
	}
}
