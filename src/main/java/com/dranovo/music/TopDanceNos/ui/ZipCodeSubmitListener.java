/*
 * Checks the zip field after trimming. If it is alphanumeric, it saves the selected country and
 * the zip in user preferences, hides the keyboard and finishes with RESULT_OK; otherwise it shows
 * an alert and keeps the screen open.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.app.Activity;
import android.view.View;

import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.util.CommonUtils;
import com.dranovo.music.gslib.util.KeyboardUtil;

class ZipCodeSubmitListener implements View.OnClickListener
{
	final RegistrationActivity activity;

	ZipCodeSubmitListener(final RegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		final String zip = activity.zipField.getText().toString().trim();
		if (!CommonUtils.isAlphanumeric(zip))
		{
			activity.showAlert("Please enter valid zip code.", "OK", null, null, null);
		}
		else
		{
			// The spinner's items need to be strings for this cast.
			UserPreferences.setCountry((String) activity.countrySpinner.getSelectedItem());
			UserPreferences.setZipCode(zip);
			KeyboardUtil.hide(v);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
