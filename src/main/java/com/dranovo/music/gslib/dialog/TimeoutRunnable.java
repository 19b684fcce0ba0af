package com.dranovo.music.gslib.dialog;

/**
* Code to execute on the UI thread, in this case, hiding the progress dialog.
*/
class TimeoutRunnable implements Runnable {
	final TimeoutTask task;

	TimeoutRunnable(TimeoutTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Dismissal comes first, so onTimeout runs after the dialog has closed.
		task.presenter.dismissDialog();
		task.callback.onTimeout();
	}
}
