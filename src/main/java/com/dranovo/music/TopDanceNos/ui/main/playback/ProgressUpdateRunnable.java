package com.dranovo.music.TopDanceNos.ui.main.playback;

class ProgressUpdateRunnable implements Runnable {
	final AdReloadTask task;

	ProgressUpdateRunnable(AdReloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// On the UI thread, with the ad view already created, this only requests a new ad.
		task.panel.loadAd();
	}
}
