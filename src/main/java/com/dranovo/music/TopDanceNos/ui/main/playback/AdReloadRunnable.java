/*
 * Posted by AdReloadTask onto the view's UI thread to make the panel load a new ad.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

class AdReloadRunnable implements Runnable {
	final AdReloadTask task;

	AdReloadRunnable(AdReloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.panel.loadAd();
	}
}
