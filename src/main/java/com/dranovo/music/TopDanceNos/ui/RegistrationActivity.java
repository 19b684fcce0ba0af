/*
 * Sets up the account form for the mode named by the launching intent's action, which decides the
 * fields shown, whether they start from the stored user, and which listener handles submit.
 * onSubmitClicked signs up a new account and submitForm updates the profile. Each shows a progress
 * dialog with its own timeout callback before calling MusicApi, and hands the response to a
 * handler holding this activity and the app controller.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.util.CommonUtils;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;

/**
 * The account form, in the mode its action names: sign-up, Facebook sign-up (zip and country),
 * country and zip after sign-in, or the profile. Submit stays disabled until
 * RegistrationTextWatcher finds the mode's fields filled.
 */
public class RegistrationActivity extends BaseActivity {

	EditText emailField;
	EditText passwordField;
	EditText confirmField;
	EditText firstNameField;
	EditText lastNameField;
	EditText zipField;
	Spinner countrySpinner;
	Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity);
		emailField = (EditText) findViewById(R.id.reg_email);
		passwordField = (EditText) findViewById(R.id.reg_password);
		confirmField = (EditText) findViewById(R.id.reg_confirm);
		firstNameField = (EditText) findViewById(R.id.reg_first_name);
		lastNameField = (EditText) findViewById(R.id.reg_last_name);
		zipField = (EditText) findViewById(R.id.reg_zip);
		countrySpinner = (Spinner) findViewById(R.id.reg_country);
		submitButton = (Button) findViewById(R.id.reg_submit);
		// Disabled from the start, and the text watcher added below is what turns it on.
		submitButton.setEnabled(false);

		String action = getIntent().getAction();
		if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.registration.page".equals(action)) {
			submitButton.setOnClickListener(new RegistrationButtonListener(this));
		} else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.facebook.registration.page".equals(action)) {
			emailField.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			confirmField.setVisibility(View.GONE);
			firstNameField.setVisibility(View.GONE);
			lastNameField.setVisibility(View.GONE);
			submitButton.setOnClickListener(new ZipCodeSubmitListener(this));
		} else {
			// The profile and the country and zip pages start from the stored user.
			confirmField.setVisibility(View.GONE);
			emailField.setText(UserPreferences.getEmail());
			firstNameField.setText(UserPreferences.getFirstName());
			lastNameField.setText(UserPreferences.getLastName());
			zipField.setText(UserPreferences.getZipCode());
			// The stored country is matched by exact string against the countries array. The loop
			// doesn't stop at a match, so a repeated name selects its last position, and no match
			// leaves the spinner at its default.
			String[] countries = getResources().getStringArray(R.array.countries);
			for (int i = 0; i < countries.length; i++) {
				if (countries[i].equals(UserPreferences.getCountry())) {
					countrySpinner.setSelection(i);
				}
			}
			submitButton.setOnClickListener(new RegistrationClickListener(this));
		}

		// The watcher is attached only after the stored values are set, so that prefill does not
		// run it and submit stays disabled until the user edits a field. The same instance watches
		// every field, hidden ones included.
		TextWatcher watcher = new RegistrationTextWatcher(this);
		emailField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);
		confirmField.addTextChangedListener(watcher);
		firstNameField.addTextChangedListener(watcher);
		lastNameField.addTextChangedListener(watcher);
		zipField.addTextChangedListener(watcher);
	}

	/**
	 * Signs up with the form once the e-mail, the password confirmation and the zip are valid.
	 */
	void onSubmitClicked(View v) {
		// E-mail and zip are trimmed but the password is not, so with password "abc" and
		// confirmation "abc " the match check below fails.
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString();
		String zip = zipField.getText().toString().trim();
		// The checks run in order and only the first failure is shown. The request is made only
		// when all three pass.
		if (!CommonUtils.isValidEmail(email)) {
			showAlert("Please enter valid email id.", "OK", null, null, null);
		} else if (!password.equals(confirmField.getText().toString())) {
			showAlert("Password and confirm password do not match.", "OK", null, null, null);
		} else if (!CommonUtils.isAlphanumeric(zip)) {
			showAlert("Please enter valid zip code.", "OK", null, null, null);
		} else {
			activityHelper.showProgress(null, "Registering...", new SignUpTimeoutCallback(this));
			try {
				// The country goes as the spinner's selected item cast to String, and the password
				// is sent untrimmed.
				MusicApi.signUp(this, (String) countrySpinner.getSelectedItem(), email,
						firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(),
						password, zip, new RegistrationCallback(this, appController));
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Sends the profile to the server; with finishOnSuccess the caller gets RESULT_OK afterwards.
	 */
	void submitForm(View v, boolean finishOnSuccess) {
		// No field checks run here, unlike onSubmitClicked. The password fields are not sent, and
		// finishOnSuccess only travels on to ProfileUpdateHandler.
		activityHelper.showProgress(null, "Updating profile...", new ProfileUpdateTimeoutCallback(this));
		try {
			MusicApi.updateUserInfo((String) countrySpinner.getSelectedItem(), emailField.getText().toString().trim(),
					firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(),
					zipField.getText().toString().trim(),
					new ProfileUpdateHandler(this, appController, finishOnSuccess));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
