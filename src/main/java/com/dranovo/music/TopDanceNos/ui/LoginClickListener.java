/*
 * Routes the three buttons of the login screen by view id. Sign-in runs the activity's login,
 * sign-up opens registration for a result, and the connect button opens the social connect screen
 * for a result.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.ui.facebook.FacebookConnectActivity;

class LoginClickListener implements View.OnClickListener {
		final LoginActivity activity;

		LoginClickListener(LoginActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.login_signin_btn: {
					activity.attemptLogin(view);
					break;
				}

				case R.id.login_signup_btn: {
					// Launch the registration screen when the User clicks on the SignUp Text.
					Intent intent = new Intent(activity, RegistrationActivity.class);
					intent.setAction("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.registration.page");
					// Request code 2 identifies the registration result in the login activity's
					// result handling.
					activity.startActivityForResult(intent, 2);
					break;
				}

				case R.id.fb_connect: {
					Intent intent = new Intent(activity, FacebookConnectActivity.class);
					// Request code 4 identifies the social connect result; it is separate from the
					// code used for registration.
					activity.startActivityForResult(intent, 4);
					break;
				}
			}
		}
	}
