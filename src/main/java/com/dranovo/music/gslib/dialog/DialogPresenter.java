package com.dranovo.music.gslib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Gravity;

import com.dranovo.music.gslib.base.TimeoutListener;
import com.dranovo.music.gslib.base.ui.Lifecycle;

import java.util.Timer;

/**
 * A convenience class used for displaying progress dialogs.
 */
public class DialogPresenter implements Lifecycle {
	final Activity activity;
	private Timer timer;
	private Dialog dialog;
	/**
	 * Once set, this flag is never reset, so this presenter shows no further dialogs.
	 */
	private boolean cancelled = false;
	/**
	 * Applies only to showProgress; dialogs passed to show keep their own gravity.
	 */
	private boolean topGravity = false;

	public DialogPresenter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Marks this presenter as cancelled as well as dismissing all the active dialogs.
	 */
	public void cancel() {
		cancelled = true;
		dismissDialog();
	}

	/**
	 * Show a dialog and dismisses all currently running dialogs.
	 */
	public void show(Dialog dialog, TimeoutListener listener) {
		// Cancel the current dialog
		dismissDialog();

		// If already cancelled, do not re-show the dialog.
		if (cancelled || dialog == null)
			return;

		this.dialog = dialog;
		this.dialog.show();

		if (listener != null) {
			timer = new Timer();
			// 60000 ms is 60 seconds. A cancelled Timer cannot be reused, so each show creates a
			// new one.
			timer.schedule(new TimeoutTask(this, listener), 60000L);
		}
	}

	/**
	 * Show a progress dialog and dismisses all currently running dialogs.  Key presses
	 * during the duration of this dialog are blocked.
	 */
	public void showProgress(String title, String msg, TimeoutListener listener) {
		// If already cancelled, do not re-show the dialog.
		if (cancelled) {
			return;
		}

		// Dismiss any dialog that is already showing.
		dismissDialog();
		dialog = new ProgressDialog(activity);
		((ProgressDialog) dialog).setMessage(msg);
		dialog.setTitle(title);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new BlockingKeyListener(this));
		dialog.show();

		if (topGravity) {
			// Set after show, on the window of the dialog that is now displayed.
			dialog.getWindow().setGravity(Gravity.TOP);
		}

		if (listener != null) {
			// Schedule a task to run after 60 seconds to dismiss the dialog and fire the timeout event.
			timer = new Timer();
			timer.schedule(new TimeoutTask(this, listener), 60000L);
		}

	}

	public void setTopGravity(boolean topGravity) {
		this.topGravity =topGravity;
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	/**
	 * Cancelling the timer also drops a pending timeout, so onTimeout will not fire for a dialog
	 * dismissed here.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (timer != null) {
			timer.cancel();
		}
	}
}
