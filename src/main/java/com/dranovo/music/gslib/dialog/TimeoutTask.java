package com.dranovo.music.gslib.dialog;

import com.dranovo.music.gslib.base.TimeoutListener;

import java.util.TimerTask;

/**
 * Task that, when run, dismisses the dialog and notifies the timeout listener on the UI thread.
 */
class TimeoutTask extends TimerTask {
	final DialogPresenter presenter;
	final TimeoutListener callback;

	public TimeoutTask(DialogPresenter presenter, TimeoutListener callback) {
		this.presenter = presenter;
		this.callback = callback;
	}

	@Override
	public void run() {
		presenter.activity.runOnUiThread(new TimeoutRunnable(this));
	}
}
