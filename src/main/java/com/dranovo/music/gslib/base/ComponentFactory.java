/*
 * Builds a new component for a numeric id. ComponentRegistry calls it only when its slot for that
 * id is empty, so every call here creates a fresh instance.
 */
package com.dranovo.music.gslib.base;

import com.dranovo.music.gslib.comp.download.DownloadQueueThread;
import com.dranovo.music.gslib.comp.download.ImageLoader;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.media.MediaProvider;
import com.dranovo.music.gslib.comp.init.AppInitializer;
import com.dranovo.music.gslib.comp.crypto.CryptoManager;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.network.RequestQueue;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.logout.SessionLogout;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

public class ComponentFactory {
	
	/**
	 * Ids 0 through 12 each map to one class, and the order of the cases has no effect. Any other
	 * id, including a negative one, returns null.
	 */
	public Releasable createComponent(int componentId) {
		Releasable component = null;
		
		switch (componentId) {
		case 0:
			component = new SongQueue();
			break;
		case 1:
			component = new RequestQueue();
			break;
		case 2:
			component = new PlaybackController();
			break;
		case 3:
			component = new SubscriptionManager();
			break;
		case 4:
			component = new SessionLogout();
			break;
		case 5:
			// Id 5 is the one ComponentRegistry.init fetches and casts to AppInitializer, so it
			// must stay mapped to that class.
			component = new AppInitializer();
			break;
		case 6:
			component = new DownloadQueueThread();
			break;
		case 9:
			component = new SyncManager();
			break;
		case 10:
			component = new MediaProvider();
			break;
		case 11:
			component = new NetworkUtil();
			break;
		case 8:
			component = new ImageLoader();
			break;
		case 12:
			component = new OfflineStatsStore();
			break;
		case 7:
			component = new CryptoManager();
			break;
		// Unknown ids fall through and return the initial null.
		default:
			break;
		}
		return component;
	}

}
