/*
 * Forwards a tap on a row of the video list to VideoPanel.playVideo, passing the row view that was
 * tapped.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

	VideoItemClickListener(VideoPanel videoPanel) {
		this.panel = videoPanel;
	}

	final VideoPanel panel;

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long l) {
		panel.playVideo(view);
	}
}
