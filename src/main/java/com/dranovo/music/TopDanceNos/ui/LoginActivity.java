/*
 * Login screen: onCreate inflates the login layout, routes the sign-up, sign-in and Facebook
 * buttons to one shared click listener, and makes "Forgot Password?" a bold tappable link.
 * attemptLogin reads both fields, shows a progress dialog with a timeout callback, and calls
 * MusicApi.signIn with a LoginHandler bound to this activity and its AppController.
 * onActivityResult passes non-cancelled results for request codes 2 and 4 on to this activity's
 * caller and finishes. The text fields are set in onCreate, so attemptLogin needs onCreate to have
 * run.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util.KeyboardUtil;

public class LoginActivity extends BaseActivity {
	/**
	 * Built with the activity itself, before onCreate has set the text fields, so the listener
	 * must reach them only after onCreate.
	 */
	private final View.OnClickListener clickListener = new LoginClickListener(this);

	/**
	 * Both fields are trimmed, so whitespace-only input counts as empty and gets an OK-only alert.
	 * A login request that cannot be sent is logged, not shown, and its progress is hidden.
	 */
	final void attemptLogin(final View v) {
		// A fresh handler per attempt; it is created even when validation fails and then goes
		// unused.
		final LoginHandler loginHandler = new LoginHandler(this,this.appController);
		final String username = usernameField.getText().toString().trim(), password = (passwordField
				.getText()).toString().trim();
		if (username.length() == 0 || password.length() == 0) {
			showAlert("Please Enter User Name and Password", "OK", null, null,
					null);
		} else {
			try {
				// Progress is shown before signIn so it is already visible when the handler or
				// timeout callback responds.
				this.activityHelper.showProgress(null, "Logging in...",
						new LoginTimeoutCallback(this));
				MusicApi.signIn(this, username, password, loginHandler);
			} catch (final Exception e1) {
				Logger.logException(e1);
				this.activityHelper.dismissDialog();
			}
			// Keyboard is hidden only after a request was tried; on empty input it stays open with
			// the alert.
			KeyboardUtil.hide(v);
		}
	}
	private EditText usernameField;
	private EditText passwordField;

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		switch (requestCode) {
		case 2:
		case 4:
			// Cancelled results leave login open; any other code and its data go back unchanged to
			// the caller.
			if (resultCode != RESULT_CANCELED) {
				setResult(resultCode, data);
				finish();
			}
			break;
		}
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		final ImageButton fbButton = (ImageButton) findViewById(R.id.fb_connect);
		final Button createButton = (Button) findViewById(R.id.login_signup_btn);
		final Button loginButton = (Button) findViewById(R.id.login_signin_btn);
		 usernameField = (EditText) findViewById(R.id.username_edit_login);
		 passwordField = (EditText) findViewById(R.id.password_edit_login);

		createButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		fbButton.setOnClickListener(clickListener);
		final TextView forgetLink = (TextView) findViewById(R.id.forgetpwd_link);
		final SpannableString spannableString = new SpannableString(
				"Forgot Password?");
		spannableString
				.setSpan(new StyleSpan(Typeface.BOLD), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new URLSpan(
				"http://m.musicapp.example/forgot_password"), 0, 16,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		forgetLink.setText(spannableString);
		// Without LinkMovementMethod the URLSpan would be drawn but taps would not open it.
		forgetLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		
	}

}
