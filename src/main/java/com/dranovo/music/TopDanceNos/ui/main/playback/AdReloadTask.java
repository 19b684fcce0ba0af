/*
 * Timer task that, from the timer's background thread, posts an AdReloadRunnable to the panel's
 * root view so that loadAd runs on the UI thread.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import java.util.TimerTask;

class AdReloadTask extends TimerTask {
	final PlayerPanel panel;

	AdReloadTask(PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.rootView.post(new AdReloadRunnable(this));
	}
}
