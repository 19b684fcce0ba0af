/*
 * Submits the registration form. The intent action that opened the activity decides whether this
 * is a new submission or an update of country and zip.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.view.View;

import com.dranovo.music.gslib.util.KeyboardUtil;

class RegistrationClickListener implements View.OnClickListener{
	final RegistrationActivity activity;

	RegistrationClickListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// equals is called on the constant, so an intent with a null action gives false (a new
		// submission) instead of throwing.
		boolean isUpdate = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.update.country.and.zip.page".equals(activity.getIntent().getAction());
		activity.submitForm(v, isUpdate);
		// The keyboard is hidden after submitForm has read the form.
		KeyboardUtil.hide(v);

	}
}
