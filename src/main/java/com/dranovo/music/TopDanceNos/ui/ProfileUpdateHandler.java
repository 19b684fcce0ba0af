/*
 * Handles a successful profile update response. It parses the returned settings, closes the
 * progress dialog and shows a confirmation. The alert's button goes to
 * ProfileUpdateDialogListener, which reads this handler's fields to decide the activity result.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Message;

import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;
import com.dranovo.music.gslib.util.CommonUtils;

class ProfileUpdateHandler extends ResponseHandler {
	final RegistrationActivity activity;
	/**
	 * Read by ProfileUpdateDialogListener: true makes the registration activity return RESULT_OK
	 * when it finishes.
	 */
	final boolean finishOnSuccess;

	ProfileUpdateHandler(RegistrationActivity activity, ResponseListener l, boolean finishOnSuccess) {
		super(l);
		this.activity = activity;
		this.finishOnSuccess = finishOnSuccess;
	}

	@Override
	public void handleResult(Message msg) {
		// msg.obj must be the response body as a String; settings are parsed before the dialog is
		// dismissed and the alert shown.
		CommonUtils.parseSettings((String)msg.obj);
		activity.activityHelper.dismissDialog();
		activity.showAlert("Profile updated successfully.", "OK", new ProfileUpdateDialogListener(this), null, null);
	}
}
