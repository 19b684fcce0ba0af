/*
 * Handles taps on the playlist and settings buttons of a PlayerPanel by sending intents that open
 * those pages. Most go through the panel's forward method, but a playlist tap from the now-playing
 * page starts a new activity instead.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.content.Intent;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.ui.BaseActivity;

class ButtonClickListener implements View.OnClickListener {
	final PlayerPanel panel;

	ButtonClickListener(PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_playlist_button: {
			Intent playlistIntent = new Intent(
					"com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page");
			// The choice depends on the action that launched the hosting activity, not on the
			// clicked view.
			if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page"
					.equals(((BaseActivity) panel.activity).getIntent().getAction())) {
				// opened from now playing: start the playlist page afresh and close this one
				playlistIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				panel.activity.startActivity(playlistIntent);
				// Finishing after startActivity removes this page, so going back does not return
				// to it.
				panel.activity.finish();
			} else {
				panel.forward(playlistIntent);
			}
		}
			break;
		// Settings always goes through forward, whatever page is showing.
		case R.id.id_settings_button: {
			panel.forward(new Intent(
					"com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.settings.page"));
		}
			break;
		}
	}
}
