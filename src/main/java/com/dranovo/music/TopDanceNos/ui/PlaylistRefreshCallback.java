/*
 * Timer callback that calls refreshPlaylist on the playlist screen when the timeout fires.
 */
package com.dranovo.music.TopDanceNos.ui;

import com.dranovo.music.gslib.base.TimeoutListener;

class PlaylistRefreshCallback implements TimeoutListener {

	final  PlaylistActivity activity;

    PlaylistRefreshCallback(PlaylistActivity act){
		activity = act;
        
    }
    
    
	@Override
	public void onTimeout() {
		
		activity.refreshPlaylist();
	}
}
