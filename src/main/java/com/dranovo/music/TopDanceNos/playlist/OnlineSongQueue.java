package com.dranovo.music.TopDanceNos.playlist;

import android.content.Intent;

import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.util2.Logger;

/**
 * The app's song queue (component 0): a refresh fetches the playlist from the music service and
 * tells the screens how it goes.
 */
public class OnlineSongQueue extends SongQueue {

    /**
     * @param forSync true when the playlist is fetched to start a sync
     */
    @Override
    public void onPlaylistRefreshed(boolean forSync) {
        broadcastOnline(forSync ? "com.dranovo.music.TopSongs.common.appintentconstants.action.fetching.playlist.for.sync"
                : "com.dranovo.music.TopSongs.common.appintentconstants.action.fetching.playlist", null);
        try {
            MusicApi.getPlaylist(new PlaylistResponseHandler(this, forSync));
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }

    /**
     * Sends the action to the queue's listeners as an online result, with the error message if
     * one is given.
     */
    void broadcastOnline(String action, String errorMessage) {
        Intent intent = new Intent(action);
        intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online", true);
        if (errorMessage != null) {
            intent.putExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message", errorMessage);
        }
        listeners.broadcast(intent, this);
    }
}
