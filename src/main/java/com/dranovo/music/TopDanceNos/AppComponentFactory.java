package com.dranovo.music.TopDanceNos;

import com.dranovo.music.TopDanceNos.download.SongSyncService;
import com.dranovo.music.TopDanceNos.playlist.OnlineSongQueue;
import com.dranovo.music.TopDanceNos.signedurl.StreamingController;
import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.Releasable;

/**
 * The app's components: gslib's, with the app's own song queue (slot 0), playback controller
 * (slot 2) and offline sync (slot 9), which fill gslib's hooks.
 */
class AppComponentFactory extends ComponentFactory {

	@Override
	public Releasable createComponent(int componentId) {
		switch (componentId) {
		case 0:
			return new OnlineSongQueue();
		case 2:
			return new StreamingController();
		case 9:
			return new SongSyncService();
		default:
			return super.createComponent(componentId);
		}
	}
}
