/*
 * Persists the settings toggles as they change, choosing the preference by the id of the toggled
 * button.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.widget.CompoundButton;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.util2.AppPreferences;

class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	SettingsCheckedChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch(buttonView.getId())
		{
			case R.id.set_playOnStart:
				AppPreferences.setPlayOnStart(isChecked);
				break;

			case R.id.set_shuffle:
				AppPreferences.setShuffle(isChecked);
				// Registry slot 0 is cast to SongQueue. When one is registered, it refreshes at
				// once with the new shuffle state, so playback order follows the switch without a
				// restart.
				SongQueue songQueue = (SongQueue)ComponentRegistry.getComponent(0);
				if(songQueue != null) {
					songQueue.refreshQueue(isChecked);
				}
				break;
			case R.id.set_offline:
				// This only stores the preference; no component is notified here, so it takes
				// effect wherever the preference is next read.
				AppPreferences.setStartInOfflineMode(isChecked);
			// Toggles with any other id change nothing.
			default:
		}
	}

}
