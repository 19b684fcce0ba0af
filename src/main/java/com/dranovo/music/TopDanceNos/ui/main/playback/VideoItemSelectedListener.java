/*
 * Tracks the highlighted row of the video list: when a row is selected, the previous row gets its
 * gradient background back, the new row's background is cleared, and the new row becomes the
 * panel's selectedView.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.view.View;
import android.widget.AdapterView;

import com.dranovo.music.TopDanceNos.R;

class VideoItemSelectedListener implements AdapterView.OnItemSelectedListener {

	VideoItemSelectedListener(VideoPanel videoPanel) {
		this.panel = videoPanel;
	}

	final VideoPanel panel;

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int position, long l) {
		try {
			if (panel.selectedView != null) {
				panel.selectedView.setBackgroundResource(R.drawable.gradient_list);
			}
			view.setBackgroundDrawable(null);
			panel.selectedView = view;
		} catch (Exception ex) {

		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
